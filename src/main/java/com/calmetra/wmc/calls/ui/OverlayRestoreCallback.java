/*
 * Fragment-safe task that calls refreshNewPendingCall on CallFragment.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class OverlayRestoreCallback extends FragmentSafeRunnable {
    final CallFragment owner;

    OverlayRestoreCallback(CallFragment ownerFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.owner = ownerFragment;
    }

    @Override
    public void runOnFragment() {
        this.owner.refreshNewPendingCall();
    }
}
