/*
 * Picks the icon shown beside the call head's duration text: a hold icon while the call is on
 * hold, otherwise a video or voice icon. A video state passed at construction overrides the
 * controller's current-video flag, and null defers to the controller.
 */
package com.calmetra.wmc.overlayengine;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.UiLog;

/**
 * Runnable used to update the call icon
 */
class CallIconUpdateRunnable implements Runnable {

    final CallHeadView overlay;
    /**
     * Boxed so that null can mean that no explicit state was given.
     */
    final Boolean videoState;

    CallIconUpdateRunnable(CallHeadView overlay, Boolean videoState) {
        this.overlay = overlay;
        this.videoState = videoState;
    }

    @Override
    public void run() {
        // Both are needed below, so the task logs and returns without changes if either is
        // missing.
        if (overlay.durationView == null || overlay.callsController == null) {
            UiLog.debug("CallHeadView", "updateCallIcon | invalid state" +
                    " | mDuration=" + overlay.durationView + " | mCallsController=" + overlay.callsController);
            return;
        }

        UiLog.debug("CallHeadView", "Setting new icon - hold: " + overlay.callsController.isOnHold() + " isVideo: " + overlay.callsController.isCurrentVideo() + " videoState: " + videoState);

        // Hold is checked first, so a held video call still shows the hold icon.
        if (overlay.callsController.isOnHold()) {
            overlay.durationView.setCompoundDrawablesWithIntrinsicBounds(CompatibilityUtils.getDrawableCompat(R.drawable.joyn_wit_white_calls_chathead_hold), null, null, null);
        } else {
            if (videoState != null) {
                // The icon goes in the start (left) slot only, and the other three compound
                // drawables are cleared.
                overlay.durationView.setCompoundDrawablesWithIntrinsicBounds(CompatibilityUtils.getDrawableCompat(videoState ? R.drawable.joyn_wit_white_calls_chathead_video : R.drawable.joyn_wit_white_calls_chathead_voice), null, null, null);
            } else {
                overlay.durationView.setCompoundDrawablesWithIntrinsicBounds(CompatibilityUtils.getDrawableCompat(overlay.callsController.isCurrentVideo() ? R.drawable.joyn_wit_white_calls_chathead_video : R.drawable.joyn_wit_white_calls_chathead_voice), null, null, null);
            }
        }
    }
}
