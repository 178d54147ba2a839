/*
 * When run, asks the call actions fragment captured at construction to refresh its UI through
 * updateUi. It holds no other state.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class UpdateCallViewTask extends FragmentSafeRunnable {

    final CallActionsFragment owner;

    UpdateCallViewTask(CallActionsFragment callactionsfragment,
                       BaseFragment basefragment) {
        super(basefragment);
        owner = callactionsfragment;
    }

    @Override
    public void runOnFragment() {
        owner.updateUi();
    }
}
