package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.URI;
import unnamed.BaseRunnable;
import unnamed.ConferenceStateTracker;

/**
 * CallActionsFragment's switch-camera task: hands the camera id tracked for the foreground call to
 * the call controller (as UpdateCallStateTask does for CallFragment).
 *
 */
class PeriodicUpdateTask extends BaseRunnable {
    final CallActionsFragment owner;

    PeriodicUpdateTask(CallActionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Check if we have a call controller to work with
        if (owner.callController == null) {
            return;
        }

        URI uri = owner.callController.getForegroundCallUri();
        if (uri != null && owner.callController.isSelectedVideo()) {
            owner.callController.setCameraId(ConferenceStateTracker.get().getCameraId(uri));
        }
    }
}
