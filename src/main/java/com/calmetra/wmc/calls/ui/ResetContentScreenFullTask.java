package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Class used to update the content share video button, clear the custom actions, set full screen mode to
 * <b>false</b> and update the hold status and the ui.
 */
class ResetContentScreenFullTask extends FragmentSafeRunnable
{
    final CallActionsFragment owner;

    ResetContentScreenFullTask( final CallActionsFragment owner, final BaseFragment fragment )
    {
        super( fragment );
        this.owner = owner;
    }

    @Override
    public void runOnFragment()
    {
        // Same sequence as ResetContentScreenTask, with the content share video button refreshed
        // first, before custom actions are cleared.
        owner.updateActionsBar();
        owner.clearCustomActions();
        owner.setFullScreen( false );
        owner.updateHoldStatus();
        owner.updateUi();
    }
}
