package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Refreshes the call actions for the call that is in the foreground after another call ended.
 */
class CallTerminatedUpdateTask extends FragmentSafeRunnable {
    final CallActionsFragment fragment;

    CallTerminatedUpdateTask(CallActionsFragment callActionsFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = callActionsFragment;
    }

    @Override
    public void runOnFragment() {
        this.fragment.setFullScreen(false);
        this.fragment.updateHoldStatus();
        this.fragment.updateUi();
    }
}
