/*
 * Posted step that asks the call fragment to refresh its new pending call. It keeps the call
 * fragment separate from the base fragment given to the superclass.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Ongoing Call Listener
 */
class OngoingCallListener extends FragmentSafeRunnable {
    final CallFragment fragment;

    OngoingCallListener(CallFragment callFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = callFragment;
    }

    @Override
    public void runOnFragment() {
        this.fragment.refreshNewPendingCall();
    }
}
