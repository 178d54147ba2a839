/*
 * Refreshes the hold status of the call actions fragment and then redraws its UI. Full-screen mode
 * is left as it is.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Call End Cleanup Action
 */
class CallEndCleanupAction extends FragmentSafeRunnable {
    /**
     * This is the fragment that gets refreshed; the separate base fragment is handed only to the
     * superclass.
     */
    final CallActionsFragment fragment;

    /**
     * Constructor
     *
     * @param callActionsFragment  fragment
     * @param baseFragment          baseFragment
     */
    CallEndCleanupAction(CallActionsFragment callActionsFragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = callActionsFragment;
    }

    @Override
    public void runOnFragment() {
        // The hold status is refreshed before the redraw, so updateUi runs after the new status is
        // set.
        this.fragment.updateHoldStatus();
        this.fragment.updateUi();
    }
}
