package com.calmetra.wmc.calls.ui;

import android.view.View;

/**
 * Click listener for the layout. Tapping on it will dismiss the layout.
 *
 */
class FlowLayoutDismissListener implements View.OnClickListener {
    final ActionsDialogFragment dialog;

    FlowLayoutDismissListener(ActionsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
