package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * A task that turns the full screen mode on or off.
 *
 */
class SetFlagTask extends FragmentSafeRunnable {
    final CallActionsFragment owner;
    final boolean enabled;

    SetFlagTask(CallActionsFragment owner, BaseFragment fragment, boolean enabled) {
        super(fragment);
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public void runOnFragment() {
        owner.setFullScreen(enabled);
    }
}
