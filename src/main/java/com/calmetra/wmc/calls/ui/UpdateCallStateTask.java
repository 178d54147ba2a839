/*
 * When there is a foreground call and the selected call is video, copies the camera id tracked for
 * that call's URI into the presenter.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.URI;

import unnamed.BaseRunnable;
import unnamed.ConferenceStateTracker;

class UpdateCallStateTask extends BaseRunnable {

    final CallFragment callActivity;

    UpdateCallStateTask(CallFragment callActivity) {
        this.callActivity = callActivity;
    }

    @Override
    public void run() {

        final URI uri = callActivity.presenter.getForegroundCallUri();

        // Nothing happens without a foreground URI or for a non-video call, so the presenter keeps
        // its previous camera id.
        if (uri != null
                && callActivity.presenter.isSelectedVideo()) {

            int cameraId = ConferenceStateTracker.get().getCameraId(uri);
            callActivity.presenter.setCameraId(cameraId);
        }
    }
}
