/*
 * Switches between the front and back cameras when clicked. It flips the fragment's isFrontCamera
 * flag, asks the camera to switch using the application context, and then resumes the preview so
 * the new camera's frames are shown.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

class CameraToggleClickListener implements View.OnClickListener
{
    final CameraSetupRunnable setupRunnable;

    CameraToggleClickListener(final CameraSetupRunnable setupRunnable)
    {
        this.setupRunnable = setupRunnable;
    }

    @Override
    public void onClick(final View view)
    {
        setupRunnable.fragment.isFrontCamera = !setupRunnable.fragment.isFrontCamera;
        setupRunnable.fragment.camera.switchCamera(setupRunnable.fragment.getActivity()
            .getApplicationContext());
        setupRunnable.fragment.cameraPreview.resumePreview();
    }
}
