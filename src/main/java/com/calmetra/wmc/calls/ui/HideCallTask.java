/*
 * Refreshes the owning BaseCallFragment's enriched call view when run; the fragment passed to the
 * constructor goes to FragmentSafeRunnable, while owner is the one updated.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * A task that updates the enriched call view.
 *
 */
class HideCallTask extends FragmentSafeRunnable {
    final BaseCallFragment owner;

    HideCallTask(BaseCallFragment owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.updateEnrichedCallView();
    }
}
