package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Class used to set full screen mode to <b>false</b> and update the ui.
 */
class ContentScreenResetTask extends FragmentSafeRunnable
{
    final CallActionsFragment owner;

    ContentScreenResetTask( final CallActionsFragment owner, final BaseFragment fragment )
    {
        super( fragment );
        this.owner = owner;
    }

    @Override
    public void runOnFragment()
    {
        // Only fullscreen and the UI change; custom actions and hold status stay as they are.
        owner.setFullScreen( false );
        owner.updateUi();
    }
}
