package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Class used for resetting the call screen. Sets full screen mode to <b>false</b>, updates ui components and
 * the enriched call view.
 */
class ResetCallScreenTask extends FragmentSafeRunnable
{

    final CallFragment owner;

    ResetCallScreenTask( final CallFragment owner, final BaseFragment fragment )
    {
        super( fragment );
        this.owner = owner;
    }

    @Override
    public void runOnFragment()
    {
        // Fullscreen is turned off before the components and enriched call view refresh;
        // conference components are not touched here.
        owner.setFullscreen( false );
        owner.setUIComponents();
        owner.updateEnrichedCallView();
    }

}
