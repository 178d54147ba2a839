/*
 * Handles the "busy" entry of the status dialog: it sets the fragment's availability to 1, redraws
 * the status view that opened the dialog, and then re-checks the done button.
 */
package com.calmetra.wmc.presence.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class BusyStatusCallback implements UiCallback {
    final StatusClickListener outer;
    final View view;

    BusyStatusCallback(StatusClickListener outer, View view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        outer.fragment.availability = 1;
        outer.fragment.updateStatusView(view);
        outer.fragment.updateDoneButton();
    }
}
