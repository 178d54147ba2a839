package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.dortatra.wcl.URI;

/**
 * Answer to the mute query of the ongoing call controls: the mute button shows whether the
 * microphone of the call is muted.
 */
class CallActionListener implements unnamed.CallActionListener {
    final OngoingCallControlFragment fragment;
    final View muteButton;

    CallActionListener(OngoingCallControlFragment fragment, View muteButton) {
        this.fragment = fragment;
        this.muteButton = muteButton;
    }

    @Override
    public void onCallAction(URI uri, boolean muted) {
        fragment.runWhenReady(() -> muteButton.setSelected(muted));
    }
}
