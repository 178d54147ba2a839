package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * After two calls were swapped, the ongoing call controls show the state of the call that is now
 * in the foreground.
 */
class SwapRefreshTask extends FragmentSafeRunnable {
    final OngoingCallControlFragment fragment;

    SwapRefreshTask(OngoingCallControlFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.updateMuteButton();
        fragment.updateSpeakerButton();
        fragment.refreshCallUi();
    }
}
