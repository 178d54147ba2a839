/*
 * Fragment-bound task that shows or hides the switch camera button on the call screen based on the
 * presenter's state. While the button is shown, it is disabled during a camera switch that is in
 * progress.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Class used to modify the switch camera button visibility in the call screen.
 */
class SwitchCameraVisibilityTask extends FragmentSafeRunnable
{
    final CallFragment owner;

    SwitchCameraVisibilityTask( final CallFragment owner, final BaseFragment fragment )
    {
        super( fragment );
        this.owner = owner;
    }

    @Override
    public void runOnFragment()
    {
        final View switchCamera = owner.getView().findViewById( R.id.iv_switch_camera );
        // If the layout has no switch camera button, there is nothing to update.
        if( switchCamera == null )
            return;

        // When switching is unavailable, GONE hides the button and frees its space. When
        // available, the button is shown and enabled only while no camera switch is in progress.
        if( !owner.presenter.isSwitchCameraAvailable() )
        {
            switchCamera.setVisibility( View.GONE );
        }
        else
        {
            switchCamera.setVisibility( View.VISIBLE );
            switchCamera.setEnabled( !owner.presenter.isSwitchingCamera() );
        }
    }
}
