/*
 * Click listener that closes the actions dialog it was built with on any click; the clicked view
 * itself is not used.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

/**
 * Dismiss Click Listener
 */
class DismissClickListener implements View.OnClickListener {
    final ActionsDialogFragment dialog;

    /**
     * Constructor
     *
     * @param actionsDialogFragment parent
     */
    DismissClickListener(ActionsDialogFragment actionsDialogFragment) {
        this.dialog = actionsDialogFragment;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
