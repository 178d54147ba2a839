/*
 * Subclass of FragmentSafeRunnable whose runOnFragment rebuilds the preview for the given camera
 * state, sets up the flash button, turns capture back on and then enables the view it was given.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CameraCaptureCallback extends FragmentSafeRunnable {

    final CameraPhotoFragment cameraFragment;
    final CameraController.CameraState state;
    final View view;

    /**
     * safeFragment goes to the base class, cameraPhotoFragment receives the calls, and view is the
     * control that is enabled at the end.
     */
    CameraCaptureCallback(CameraPhotoFragment cameraPhotoFragment, BaseFragment safeFragment, CameraController.CameraState state, View view) {
        super(safeFragment);
        this.cameraFragment = cameraPhotoFragment;
        this.state = state;
        this.view = view;
    }

    @Override
    public void runOnFragment() {
        cameraFragment.createPreview(state);
        cameraFragment.initFlashButton();
        cameraFragment.setCaptureEnabled(true);
        view.setEnabled(true);
    }
}
