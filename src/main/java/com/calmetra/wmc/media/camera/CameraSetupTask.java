/*
 * Finishes camera setup once the fragment is ready. It builds the PhotoCapture with a result
 * handler and copies its camera checks into fragment fields, then creates the preview and wires
 * each button to a listener that reaches the fragment back through this task. SELFIE_STICKER mode
 * hides the filter and sketch buttons, posts a touch at the centre and starts the sticker setup.
 * previewMode instead goes straight to the preview of a captured picture. Last, the splash gives
 * way to the preview.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

import unnamed.UiLog;

class CameraSetupTask implements Runnable {
    final CameraPhotoFragment fragment;

    CameraSetupTask(CameraPhotoFragment cameraFragment) {
        this.fragment = cameraFragment;
    }

    @Override
    public void run() {
        // When isFragmentUsable reports false nothing is built, so the later getActivity() calls
        // never run.
        if (!fragment.isFragmentUsable()) {
            return;
        }
        fragment.camera = new PhotoCapture(new PhotoResultHandler(this));
        // The stored request token goes to the new capture and is then reset to 0, so a later
        // setup does not hand it over again.
        fragment.camera.deliverUri(fragment.lastPictureRequestToken);
        fragment.lastPictureRequestToken = 0;
        // supportsRotation holds the hasCamera result, which the log below prints as the
        // back-camera flag; isRecordingMode holds the front-camera check.
        fragment.supportsRotation = fragment.camera.hasCamera(fragment.getActivity().getApplicationContext());
        fragment.isRecordingMode = fragment.camera.hasFrontCamera(fragment.getActivity().getApplicationContext());
        boolean hasFaceRecognition = fragment.camera.hasFaceDetection();
        UiLog.debug(fragment.logTag, "setUiComponents. Camera initialized. mHasBackCamera=" + fragment.supportsRotation + "; mHasFrontCamera=" + fragment.isRecordingMode + "; hasFaceRecognition=" + hasFaceRecognition + "; isFrontCamera=" + fragment.isFrontCamera);
        // Faces go to the preview in sticker mode, or when the front camera is chosen and one
        // exists.
        boolean shouldSendFaces = fragment.focusMode == CaptureMode.SELFIE_STICKER || (fragment.isFrontCamera && fragment.isRecordingMode);
        fragment.cameraPreview = new CameraPreview(fragment.getActivity(), fragment.camera, fragment.previewContainer, shouldSendFaces);
        fragment.previewContainer.setOnTouchListener(fragment.touchListener);
        if (fragment.focusMode == CaptureMode.SELFIE_STICKER) {
            fragment.previewContainer.post(new CenterTouchRunnable(this));
        }
        fragment.takePictureButton.setEnabled(true);
        fragment.takePictureButton.setOnClickListener(new OwnerClickListener(this));
        // Switching is offered only when both camera checks passed; otherwise the button is
        // removed from the layout.
        if (fragment.isRecordingMode && fragment.supportsRotation) {
            fragment.switchButton.setEnabled(true);
            fragment.switchButton.setOnClickListener(new ToggleCameraClickListener(this));
        } else {
            fragment.switchButton.setVisibility(View.GONE);
        }
        if (fragment.focusMode != CaptureMode.SELFIE_STICKER) {
            fragment.filterButton.setVisibility(View.VISIBLE);
            fragment.filterButton.setOnClickListener(new CaptureClickListener(this));
            fragment.sketchButton.setVisibility(View.VISIBLE);
            fragment.sketchButton.setOnClickListener(new EditClickListener(this));
        } else {
            fragment.filterButton.setVisibility(View.GONE);
            fragment.sketchButton.setVisibility(View.GONE);
        }
        fragment.doneButton.setOnClickListener(new DoneClickListener(this));
        // previewMode wins over sticker mode, so a returning preview skips the silhouette and
        // sticker setup.
        if (fragment.previewMode) {
            fragment.enterPreviewMode();
        } else if (fragment.focusMode == CaptureMode.SELFIE_STICKER) {
            fragment.scheduleSilhouetteUpdate();
            fragment.setSelfieStickers();
        }
        if (fragment.weakSelf.get() != null && fragment.cameraPreview != null) {
            fragment.previewContainer.setVisibility(View.VISIBLE);
            fragment.splashView.setVisibility(View.GONE);
            // In preview mode the live preview is not restarted, and the buttons stay hidden while
            // hideActionBars is set.
            if (!fragment.previewMode) {
                if (!fragment.hideActionBars) {
                    fragment.buttonsWrapper.setVisibility(View.VISIBLE);
                }
                fragment.cameraPreview.setCameraReadyCallback((CameraModeListener) fragment.weakSelf.get());
                fragment.cameraPreview.restartPreview();
            }
        }
    }
}
