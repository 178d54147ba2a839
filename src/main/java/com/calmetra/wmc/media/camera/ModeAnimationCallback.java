/*
 * FragmentSafeRunnable that hides the splash view and then posts a PreviewShowRunnable holding
 * this callback's state, so the started notification runs on a later pass of the splash view's
 * message queue.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ModeAnimationCallback extends FragmentSafeRunnable {

    final CameraPhotoFragment cameraFragment;
    final CameraController.CameraState state;

    ModeAnimationCallback(CameraPhotoFragment cameraFragment, BaseFragment safeFragment, CameraController.CameraState state) {
        super(safeFragment);
        this.cameraFragment = cameraFragment;
        this.state = state;
    }

    @Override
    public void runOnFragment() {
        cameraFragment.splashView.setVisibility(View.GONE);
        cameraFragment.splashView.post(new PreviewShowRunnable(this));
    }
}
