/*
 * Applies the result of one contact lookup to the controller's id map: a null result drops the
 * entry and reports the contact gone, otherwise the contact is stored and posted to the view.
 */
package com.calmetra.wmc.contacts;

import unnamed.ResultListener;
import unnamed.Contact;

/**
 * Callback called when contacts observed finishes loading.
 */
class ContactLoadCallback implements ResultListener {

    /**
     * Instance variables
     */
    final ContactsController controller;
    final long contactId;

    ContactLoadCallback(final ContactsController controller, final long contactId) {
        this.controller = controller;
        this.contactId = contactId;
    }

    @Override
    public void onResult(final Contact contact) {
        // With no contact returned, the requested id is the only key available for removal.
        if (contact == null) {
            // Contact was removed
            controller.contactsById.remove(contactId);
            controller.onPhotoUnavailable(contactId);
        } else {
            controller.contactsById.put(contact.getId(), contact);
            controller.postContactUpdate(contact);
        }
    }
}
