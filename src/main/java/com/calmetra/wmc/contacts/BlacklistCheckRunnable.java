package com.calmetra.wmc.contacts;

import com.calmetra.wmc.blacklist.BlackListUtils;

/**
 * Callback to execute blacklist check on a contact.
 */
class BlacklistCheckRunnable implements Runnable {

    /**
     * Instance variables
     */
    final DeleteContactTask deleteTask;

    BlacklistCheckRunnable(final DeleteContactTask deleteTask) {
        this.deleteTask = deleteTask;
    }

    /**
     * Runs as the confirm action of the delete dialog. Both paths end in refreshContact, and when
     * a participant is blocked the refresh waits for the block-state callback.
     */
    @Override
    public void run() {
        // Check if there is any blocked participant in the contact
        if (BlackListUtils.hasBlockedParticipant(deleteTask.contact)) {
            // Update the block state, then refresh the contact
            BlackListUtils.applyBlockState(deleteTask.contact, new BlacklistCheckCallback(this));
        } else {
            deleteTask.controller.refreshContact(deleteTask.contact);
        }
    }
}
