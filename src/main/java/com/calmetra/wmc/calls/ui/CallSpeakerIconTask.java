/*
 * Refreshes the in-call speaker button by reading the speakerphone state when run and applying it
 * to the screen fragment's speaker view.
 */
package com.calmetra.wmc.calls.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.LoadingImageView;

import unnamed.CallUtils;

class CallSpeakerIconTask extends FragmentSafeRunnable {

    final IngoingCallControlFragment screen;

    CallSpeakerIconTask(IngoingCallControlFragment screen, BaseFragment fragment) {
        super(fragment);
        this.screen = screen;
    }

    @Override
    public void runOnFragment() {
        LoadingImageView ivSpeaker = (LoadingImageView) screen.getView().findViewById(R.id.iv_call_speaker);
        // The speakerphone state is read when the task runs, not when it is built, so a queued
        // task applies the current setting.
        screen.setSpeakerButtonState(ivSpeaker, CallUtils.SoundUtils.isSpeakerphoneOn());
        screen.updateSpeakerIcon();
    }
}
