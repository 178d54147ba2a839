package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Class used to clear the custom actions, set full screen mode to <b>false</b> and update the hold status and the ui.
 */
class ResetContentScreenTask extends FragmentSafeRunnable
{
    final CallActionsFragment owner;

    ResetContentScreenTask( final CallActionsFragment owner, final BaseFragment fragment )
    {
        super( fragment );
        this.owner = owner;
    }

    @Override
    public void runOnFragment()
    {
        // Custom actions are cleared and fullscreen is left before the hold status and UI refresh,
        // so the refresh sees that state.
        owner.clearCustomActions();
        owner.setFullScreen( false );
        owner.updateHoldStatus();
        owner.updateUi();
    }
}
