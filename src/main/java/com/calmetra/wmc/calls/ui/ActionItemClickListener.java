/*
 * Handles a tap on one action button of ActionsDialogFragment by closing the dialog and then
 * forwarding the click to that action's own listener, if it has one.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;
import android.widget.ImageView;

import com.calmetra.wmc.components.actionbar.BarAction;

/**
 * Click listener for every individual action on the layout.
 *
 */
class ActionItemClickListener implements View.OnClickListener {
    final ActionsDialogFragment dialog;
    final ImageView view;
    final BarAction item;

    ActionItemClickListener(ActionsDialogFragment dialog, ImageView view, BarAction item) {
        this.dialog = dialog;
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // A disabled action, for example one turned off through setViewEnabled, is ignored: the
        // dialog stays open and no listener runs.
        if (this.view != null && this.view.isEnabled()) {
            this.dialog.dismiss();
            if (this.item.getClickListener() != null) {
                this.item.getClickListener().onClick(view);
            }
        }
    }
}
