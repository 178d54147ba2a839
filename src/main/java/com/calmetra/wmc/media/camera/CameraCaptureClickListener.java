/*
 * Opens the quality-choice dialog on the fragment held by the setup runnable when the bound view
 * is clicked.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

class CameraCaptureClickListener implements View.OnClickListener
{
    final CameraSetupRunnable setupRunnable;

    CameraCaptureClickListener(final CameraSetupRunnable setupRunnable)
    {
        this.setupRunnable = setupRunnable;
    }

    @Override
    public void onClick(final View view)
    {
        setupRunnable.fragment.showQualityDialog();
    }
}
