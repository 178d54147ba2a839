package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Class used to update the conference call ui components on the call screen.
 */
class CallScreenShareTask extends FragmentSafeRunnable
{
    final CallFragment owner;

    CallScreenShareTask( final CallFragment owner, final BaseFragment fragment )
    {
        super( fragment );
        this.owner = owner;
    }

    @Override
    public void runOnFragment()
    {
        // Refreshes only the conference components, leaving fullscreen and the other call
        // components as they are.
        owner.setConferenceCallUiComponents();
    }
}
