package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable to leave fullscreen mode and reset the call UI
 */
class ResetCallAfterEndTask extends FragmentSafeRunnable {

    final CallFragment fragment;

    ResetCallAfterEndTask(CallFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        // Starts like ConferenceEstablishedTask, then also sets the enriched call view and the view
        // click listener again.
        fragment.setFullscreen(false);
        fragment.setUIComponents();
        fragment.updateEnrichedCallView();
        fragment.setViewClickListener();
    }
}
