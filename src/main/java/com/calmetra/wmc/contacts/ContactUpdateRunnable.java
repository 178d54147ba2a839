package com.calmetra.wmc.contacts;

import unnamed.Contact;

/**
 * Pushes one contact into the view's sheet when the view is ready; the contact can be null when no
 * observed URI maps to a real contact.
 */
class ContactUpdateRunnable implements Runnable {

    /**
     * Instance variables
     */
    final ContactsController controller;
    final Contact contact;

    ContactUpdateRunnable(final ContactsController controller, final Contact contact) {
        this.controller = controller;
        this.contact = contact;
    }

    @Override
    public void run() {
        // Update the view with the contact
        controller.view.showSheet(contact);
    }
}
