/*
 * Fragment-bound task that drops the call actions fragment's custom actions and refreshes its hold
 * status, then updates the UI.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Class used to perform actions related to the cleanup on ui.
 */
class ContentScreenCleanupTask extends FragmentSafeRunnable
{
    final CallActionsFragment owner;

    ContentScreenCleanupTask( final CallActionsFragment owner, final BaseFragment fragment )
    {
        super( fragment );
        this.owner = owner;
    }

    @Override
    public void runOnFragment()
    {
        owner.clearCustomActions();
        owner.updateHoldStatus();
        // updateUi runs last, so the UI is refreshed after both other changes have been applied.
        owner.updateUi();
    }
}
