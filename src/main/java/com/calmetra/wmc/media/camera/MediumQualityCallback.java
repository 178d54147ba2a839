package com.calmetra.wmc.media.camera;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * Callback that switches the camera to medium quality.
 */
class MediumQualityCallback implements UiCallback {

    final CameraVideoFragment fragment;

    MediumQualityCallback(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // Quality is set before restartPreview releases and reopens the camera. The preview view
        // is then resumed.
        this.fragment.camera.setQuality(CameraController.Quality.MEDIUM);
        this.fragment.camera.restartPreview();
        this.fragment.cameraPreview.resumePreview();
    }
}
