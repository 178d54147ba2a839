/*
 * Tells the user the shown contact no longer exists, then closes the view; the controller
 * schedules it through the view's runWhenReady when a watched contact disappears.
 */
package com.calmetra.wmc.contacts;

import com.galsavik.join.R;
import com.calmetra.wmc.components.SnackbarUtils;

class ContactNotFoundRunnable implements Runnable {

    /**
     * Instance variables
     */
    final ContactsController controller;

    ContactNotFoundRunnable(final ContactsController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Show the contact no longer exists message
        SnackbarUtils.showResWithDuration(controller.view.getActivity()
                        .findViewById(android.R.id.content),
                R.string.contacts_contact_no_longer_exists, -1);

        // Close the view
        controller.view.close();
    }
}
