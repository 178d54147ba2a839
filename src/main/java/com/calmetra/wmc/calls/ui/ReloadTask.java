/*
 * Runnable that updates a CallActionsFragment's hold status before refreshing its UI, run through
 * FragmentSafeRunnable's runOnFragment.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ReloadTask extends FragmentSafeRunnable {

    final CallActionsFragment owner;

    ReloadTask(CallActionsFragment fragment, BaseFragment weakOwner) {
        super(weakOwner);
        owner = fragment;
    }

    @Override
    public void runOnFragment() {
        owner.updateHoldStatus();
        owner.updateUi();
    }
}
