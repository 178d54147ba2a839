/*
 * Handles a tap on the speaker button. On devices that don't support the speaker while Bluetooth
 * is on, it only shows an error toast. Otherwise it puts the button into a disabled loading state
 * and asks the fragment to toggle the speaker.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.components.LoadingImageView;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.UiLog;

class SpeakerButtonClickListener implements View.OnClickListener {

    final OngoingCallControlFragment fragment;
    final LoadingImageView speakerButton;

    SpeakerButtonClickListener(OngoingCallControlFragment fragment, LoadingImageView speakerButton) {
        this.fragment = fragment;
        this.speakerButton = speakerButton;
    }

    @Override
    public void onClick(View v) {
        // Speaker button
        if (!DeviceSupportManager.getInstance().isSpeakerWithBluetoothOnSupported()) {
            // In this case the button's enabled and loading state stay unchanged, so the user can
            // tap it again.
            ToastUtils.showShortToastResId(R.string.call_error_speaker_bluetooth);
        } else {
            UiLog.debug(fragment.logTag, "setFragmentOnClickListeners | speakerButton | onClick");

            // Disable button while the request is being processed
            speakerButton.setEnabled(false);
            // Nothing in this listener enables the button again or clears its loading state.
            speakerButton.setLoading(true);
            // The tapped view is passed on to toggleSpeaker.
            fragment.toggleSpeaker(v);
        }
    }
}
