package com.calmetra.wmc.calls.ui;

import android.view.View;

/**
 * Click listener for the layout. Tapping on it will dismiss the layout.
 *
 */
class DismissClickListener2 implements View.OnClickListener {
    final ActionsDialogFragment dialog;

    DismissClickListener2(ActionsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
