/*
 * Fragment-bound task that ends every shared sketch and map session and then returns the call
 * actions screen from full screen to its normal layout.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Class used to clear shared sketch screen elements.
 */
class ClearSharedSketchTask extends FragmentSafeRunnable
{
    final CallActionsFragment owner;

    ClearSharedSketchTask( final CallActionsFragment owner, final BaseFragment fragment )
    {
        super( fragment );
        this.owner = owner;
    }

    @Override
    public void runOnFragment()
    {
        // Sessions are cancelled first, so the full-screen reset and the UI refresh that follow
        // run after the sessions have ended.
        SharedSketchAndMapManager.getInstance().cancelAllSessions();
        owner.setFullScreen( false );
        owner.updateUi();
    }
}
