/*
 * On a UI event, sets high recording quality, reopens the camera through restartPreview and
 * resumes the preview; it uses the fragment stored at construction, not the one passed in.
 */
package com.calmetra.wmc.media.camera;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * Callback that switches the camera to high quality.
 */
class HighQualityCallback implements UiCallback {

    final CameraVideoFragment fragment;

    HighQualityCallback(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        this.fragment.camera.setQuality(CameraController.Quality.HIGH);
        // restartPreview releases the camera and reopens the one facing the same way, on the saved
        // surface holder or texture.
        this.fragment.camera.restartPreview();
        this.fragment.cameraPreview.resumePreview();
    }
}
