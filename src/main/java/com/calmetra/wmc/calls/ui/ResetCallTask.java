/*
 * Turns full screen mode off on the owning BaseCallFragment and afterwards updates the enriched
 * call view, so the view reflects the non-full-screen state; ResetCallStateTask does the same.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * A task that closes the full screen mode.
 *
 */
class ResetCallTask extends FragmentSafeRunnable {
    final BaseCallFragment owner;

    ResetCallTask(BaseCallFragment owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.setFullscreen(false);
        owner.updateEnrichedCallView();
    }
}
