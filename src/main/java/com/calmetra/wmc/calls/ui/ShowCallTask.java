package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * A task that asks to confirm the cancellation of the shared map request.
 *
 */
class ShowCallTask extends FragmentSafeRunnable {
    final CallActionsFragment owner;

    ShowCallTask(CallActionsFragment owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.confirmCancelSharedMapRequest();
    }
}
