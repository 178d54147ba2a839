/*
 * Brings the call actions fragment back to a normal state. It leaves full screen, refreshes the
 * hold status and then redraws the UI, so the redraw comes after both changes.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CallCleanupAction extends FragmentSafeRunnable {
    final CallActionsFragment fragment;

    CallCleanupAction(CallActionsFragment callActionsFragment, BaseFragment baseFragment) {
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
