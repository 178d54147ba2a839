/*
 * Writes the owning call's elapsed duration, formatted by AppUtils.formatDuration, into the
 * duration text view; StatusPollTask posts it to the fragment's handler whenever the call is
 * neither on hold nor ended and is active or connected.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.AppUtils;

/**
 * A task that updates the call duration text in the layout.
 *
 */
class UpdateTextTask extends FragmentSafeRunnable {
    final StatusPollTask owner;

    UpdateTextTask(StatusPollTask owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        if (owner.owner.getView() != null) {
            owner.owner.durationView.setText(AppUtils.formatDuration(owner.owner.callController.getDuration()));
        }
    }
}
