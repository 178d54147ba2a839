package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Refreshes the call actions when a conference starts: the actions bar and the hold state follow the new call.
 */
class LastCallTask extends FragmentSafeRunnable {
    final CallActionsFragment fragment;

    LastCallTask(CallActionsFragment callActionsFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = callActionsFragment;
    }

    @Override
    public void runOnFragment() {
        this.fragment.updateActionsBar();
        this.fragment.updateHoldStatus();
        this.fragment.updateUi();
    }
}
