package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable to leave fullscreen mode and reset the call controls
 */
class ConferenceEstablishedTask extends FragmentSafeRunnable {

    final CallFragment fragment;

    ConferenceEstablishedTask(CallFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    /**
     * Fullscreen is left before setUIComponents runs. ResetCallAfterEndTask uses the same order.
     */
    @Override
    public void runOnFragment() {
        // Return back to the default (non-fullscreen) mode
        fragment.setFullscreen(false);

        // Reset UI buttons state
        fragment.setUIComponents();
    }
}
