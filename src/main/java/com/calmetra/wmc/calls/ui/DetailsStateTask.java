/*
 * Runnable for a CallFragment that leaves fullscreen and then refreshes the video call controls,
 * run through FragmentSafeRunnable's runOnFragment.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DetailsStateTask extends FragmentSafeRunnable {

    final CallFragment owner;

    DetailsStateTask(CallFragment fragment, BaseFragment weakOwner) {
        super(weakOwner);
        owner = fragment;
    }

    @Override
    public void runOnFragment() {
        owner.setFullscreen(false);
        owner.setVideoCallUiComponents();
    }
}
