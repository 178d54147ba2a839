package com.calmetra.wmc.media.camera;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * Callback that brings the owner fragment back to the camera.
 *
 */
class CameraReadyListener implements UiCallback {

    final CameraPhotoFragment owner;

    CameraReadyListener(CameraPhotoFragment owner) {
        this.owner = owner;
    }

    /**
     * The fragment passed in is ignored; the owner always goes back to the camera.
     */
    @Override
    public void handleUiEvent(BaseFragment fragment) {
        owner.backToCamera();
    }
}
