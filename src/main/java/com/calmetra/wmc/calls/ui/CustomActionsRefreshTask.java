/*
 * Fragment-bound task that rebuilds the call actions bar and, while a call is active, closes any
 * open dialog of the custom actions bar.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.actionbar.CustomActionsBar;

/**
 * Class used to refresh the custom actions bar.
 */
class CustomActionsRefreshTask extends FragmentSafeRunnable
{
    final CallActionsFragment owner;

    CustomActionsRefreshTask( final CallActionsFragment owner, final BaseFragment fragment )
    {
        super( fragment );
        this.owner = owner;
    }

    @Override
    public void runOnFragment()
    {
        owner.updateActionsBar();

        // The dialog is dismissed only when CallsManager reports an active call; with no active
        // call, updateActionsBar is the only step that runs.
        if( CallsManager.getInstance().hasActiveCall() )
        {
            View view = owner.getView();
            // getView returns null once the fragment has no view, and in that case the dismissal
            // is skipped.
            if( view != null )
            {
                CustomActionsBar bar = view.findViewById( R.id.ab_custom_actions );
                bar.dismissActionsDialog();
            }
        }
    }

}
