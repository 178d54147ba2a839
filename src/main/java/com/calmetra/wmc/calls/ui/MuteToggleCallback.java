/*
 * Completion handler for a mute toggle request. It logs a failure and then schedules a refresh of
 * the mute button.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.URI;

import unnamed.CallActionListener;
import unnamed.UiLog;

class MuteToggleCallback implements CallActionListener {

    final MuteButtonClickListener listener;

    MuteToggleCallback(MuteButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        // A failure is only logged, and the refresh below runs on success and on failure alike.
        if (!success) {
            UiLog.warnMessage(listener.fragment.logTag,
                    "onCallAction | Unable to toggle mute button for number " + uri.getUsername());
        }
        listener.fragment.runWhenReady(
                new RefreshMuteStateTask(this, listener.fragment));
    }
}
