/*
 * Handles the "available" entry of the status dialog: it sets the fragment's availability to 0,
 * redraws the status view that opened the dialog, and then re-checks the done button.
 */
package com.calmetra.wmc.presence.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class AvailableStatusCallback implements UiCallback {
    final StatusClickListener outer;
    final View view;

    AvailableStatusCallback(StatusClickListener outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        outer.fragment.availability = 0;
        outer.fragment.updateStatusView(view);
        outer.fragment.updateDoneButton();
    }
}
