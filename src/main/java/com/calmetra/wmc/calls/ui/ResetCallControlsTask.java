package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Class used for resetting the call controls. Sets full screen mode to <b>false</b> and updates the voice call,
 * enriched call and conference call ui components.
 */
class ResetCallControlsTask extends FragmentSafeRunnable
{

    final CallFragment owner;

    ResetCallControlsTask( final CallFragment owner, final BaseFragment fragment )
    {
        super( fragment );
        this.owner = owner;
    }

    /**
     * Leaves fullscreen first, then refreshes the voice call, enriched call and conference call
     * components in this fixed order.
     */
    @Override
    public void runOnFragment()
    {
        owner.setFullscreen( false );
        owner.setVoiceCallUiComponents( false );
        owner.updateEnrichedCallView();
        owner.setConferenceCallUiComponents();
    }

}
