/*
 * Brings the ongoing-call controls in line with the hold state of the selected call. The hold and
 * hide-video buttons are enabled only when that call is not on hold. The speaker and video button
 * states are refreshed as well, and a full UI refresh follows while the call is on hold.
 */
package com.calmetra.wmc.calls.ui;

import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.LoadingImageView;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.media.headset.HeadsetManager;

class UpdateHoldControlsTask extends FragmentSafeRunnable {

    final OngoingCallControlFragment fragment;

    UpdateHoldControlsTask(OngoingCallControlFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        // A missing calls controller counts as not on hold, which leaves the hold and hide-video
        // buttons enabled.
        boolean isOnCallHold = fragment.callsController != null && fragment.callsController.isSelectedOnHold();

        LoadingImageView holdButton = (LoadingImageView) fragment.getView().findViewById(R.id
                .iv_call_hold);
        if (holdButton.isLoading()) {
            holdButton.setEnabledAfterAnimation(!isOnCallHold);
        } else {
            holdButton.setEnabledAfterAnimation(!isOnCallHold);
        }

        // Change hide video button state when voice call is on hold
        ImageView hideVideoButton = (ImageView) fragment.getView().findViewById(R.id
                .iv_call_hide_video_call);
        hideVideoButton.setEnabled(!isOnCallHold);
        // The hide-video selection follows the controller's video-hidden flag and is false when
        // there is no controller.
        hideVideoButton.setSelected(fragment.callsController != null
                && fragment.callsController.isVideoHidden());

        // The speaker state is refreshed only when the headset manager reports isConnected(1) as
        // false.
        if (!HeadsetManager.getInstance().isConnected(1)) {
            fragment.updateSpeakerState();
        }

        fragment.updateVideoButtonState();

        // The full UI refresh runs only while the call is on hold; for example, when a call leaves
        // hold its buttons are enabled again without this refresh.
        if (isOnCallHold) {
            fragment.refreshCallUi();
        }
    }
}
