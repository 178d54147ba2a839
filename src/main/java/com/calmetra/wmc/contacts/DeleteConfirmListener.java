/*
 * Runs the confirmation action when the delete item of the warning dialog is picked; the delete
 * task passes a blacklist check that ends by refreshing the contact.
 */
package com.calmetra.wmc.contacts;

import unnamed.UiCallback;

class DeleteConfirmListener implements UiCallback {

    /**
     * Instance variables
     */
    final ContactsController controller;
    final Runnable confirmAction;

    /**
     * Default constructor with referencing variables.
     */
    DeleteConfirmListener(final ContactsController controller, final Runnable confirmAction) {
        this.controller = controller;
        this.confirmAction = confirmAction;
    }

    @Override
    public void handleUiEvent(final com.calmetra.wmc.application.ui.BaseFragment baseFragment) {
        // Execute confirmation action
        if (confirmAction != null) {
            // A null action turns the tap into a no-op; the fragment argument is ignored.
            confirmAction.run();
        }

    }
}
