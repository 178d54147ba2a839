/*
 * Fragment-safe task that asks IngoingCallControlFragment to rebuild its UI components through
 * updateUIComponents.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class KeypadRefreshCallback extends FragmentSafeRunnable {
    final IngoingCallControlFragment owner;

    KeypadRefreshCallback(IngoingCallControlFragment ownerFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.owner = ownerFragment;
    }

    @Override
    public void runOnFragment() {
        this.owner.updateUIComponents();
    }
}
