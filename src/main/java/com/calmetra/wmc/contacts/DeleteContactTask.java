package com.calmetra.wmc.contacts;

import com.galsavik.join.R;

import unnamed.BaseRunnable;
import unnamed.Contact;
import unnamed.UiLog;

/**
 * Task that deletes the contact from the local device.
 */
class DeleteContactTask extends BaseRunnable {

    /**
     * Instance variables
     */
    final ContactsController controller;
    final Contact contact;

    DeleteContactTask(final ContactsController controller, final Contact contact) {
        this.controller = controller;
        this.contact = contact;
    }

    @Override
    public void run() {
        UiLog.debug("ContactsController", "deleteContact | Deleting contact: " + contact);
        // A true result is handled as a SIM contact that could not be deleted: only a short toast
        // is shown. A false result asks for confirmation before the blacklist check runs.
        if (ContactManager.getInstance().deleteContact(contact)) {
            // SIM contact found
            UiLog.debug("ContactsController", "deleteContact | SIM contact found: Failed to delete");

            // Show a short toast with the failure
            controller.setLoadingVisible(R.string.contacts_sim_contact_not_deleted, false);
        } else {
            // Regular contact found showing confirmation dialog
            controller.showDeleteDialog(new BlacklistCheckRunnable(this));
        }
    }
}
