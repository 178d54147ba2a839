/*
 * Tears down the call actions fragment after a call ends. It closes the composer dialog, leaves
 * full screen, drops custom actions and refreshes the hold status, then redraws the UI last.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CallEndedAction extends FragmentSafeRunnable {
    final CallActionsFragment fragment;

    CallEndedAction(CallActionsFragment callActionsFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = callActionsFragment;
    }

    @Override
    public void runOnFragment() {
        this.fragment.dismissCallComposerDialog();
        this.fragment.setFullScreen(false);
        this.fragment.clearCustomActions();
        this.fragment.updateHoldStatus();
        this.fragment.updateUi();
    }
}
