/*
 * Task that resets the owner's call UI with a null argument, run through the holder fragment by
 * FragmentSafeRunnable.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class HoldTimeoutTask extends FragmentSafeRunnable {

    final CallFragment owner;

    HoldTimeoutTask(CallFragment owner, BaseFragment holderFragment) {
        super(holderFragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.resetCallUi(null);
    }
}
