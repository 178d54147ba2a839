/*
 * Takes the call actions fragment out of full screen and redraws its UI. Unlike the cleanup
 * actions, it does not refresh the hold status.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Call End Action
 */
class CallEndAction extends FragmentSafeRunnable {
    final CallActionsFragment fragment;

    CallEndAction(CallActionsFragment callActionsFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = callActionsFragment;
    }

    @Override
    public void runOnFragment() {
        this.fragment.setFullScreen(false);
        this.fragment.updateUi();
    }
}
