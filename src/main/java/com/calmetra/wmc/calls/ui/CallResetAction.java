/*
 * Refreshes the hold status of the call actions fragment and redraws its UI. These are the same
 * two steps, in the same order, as the end cleanup action.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CallResetAction extends FragmentSafeRunnable {
    final CallActionsFragment fragment;

    CallResetAction(CallActionsFragment callActionsFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = callActionsFragment;
    }

    @Override
    public void runOnFragment() {
        this.fragment.updateHoldStatus();
        this.fragment.updateUi();
    }
}
