/*
 * Fragment-safe task that calls setUIComponents on CallFragment.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class OverlayDismissCallback extends FragmentSafeRunnable {
    final CallFragment owner;

    OverlayDismissCallback(CallFragment ownerFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.owner = ownerFragment;
    }

    @Override
    public void runOnFragment() {
        this.owner.setUIComponents();
    }
}
