package com.calmetra.wmc.media.camera;

import android.view.View;

/**
 * Implementation of the {@link Runnable} responsible to programmatically execute and apply
 * the given camera setup to the {@link CameraVideoFragment}.
 */
class CameraSetupRunnable implements Runnable {

    final CameraVideoFragment fragment;

    CameraSetupRunnable(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Nothing is created or touched once the fragment is no longer usable.
        if (!fragment.isFragmentUsable()) {
            return;
        }
        // Camera object
        fragment.camera = new LegacyCameraController();

        // Camera preview
        fragment.cameraPreview = new CameraPreview(fragment.getActivity(), fragment.camera, fragment.previewContainer, fragment.isFrontCamera);

        // The requested quality is replaced by the best one CameraUtils allows for the active
        // camera index (0 back, 1 front), and the fragment keeps that result.
        fragment.quality = CameraUtils.getBestQuality(fragment.quality, fragment.camera.getCameraOrientation());
        fragment.camera.setQuality(fragment.quality);
        fragment.camera.setDisplayRotation(fragment.previewContainerMode);

        // Define the correct path to store the video
        fragment.camera.setOutputUri(fragment.fileUri);
        // supportsRotation is taken from hasCamera, which tests for a back-facing camera. Both the
        // rotate button and the tablet rotation offset used while recording depend on it.
        fragment.supportsRotation = fragment.camera.hasCamera(fragment.getActivity().getApplicationContext());

        // Validate whether the rotate button should be displayed
        if (!fragment.camera.hasFrontCamera(fragment.getActivity().getApplicationContext()) || !fragment.supportsRotation) {
            // Toggling needs a front camera and a back one, so the rotate button is hidden when
            // either is missing.
            fragment.rotateButton.setVisibility(View.GONE);
        }
        // Rotate event listener
        fragment.rotateButton.setOnClickListener(new CameraToggleClickListener(this));
        // Settings button
        fragment.settingsButton.setOnClickListener(new CameraCaptureClickListener(this));
        // Record button
        fragment.takePictureButton.setOnClickListener(new RecordClickListener(this));
        // Done button
        fragment.doneButton.setOnClickListener(new ConfirmClickListener(this));
        // Retake button
        fragment.retakeButton.setOnClickListener(new OptionClickListener(this));
        // Play button
        fragment.playButton.setOnClickListener(new OpenVideoClickListener(this));
        // Re-enter preview mode if it was active
        if (fragment.previewMode) {
            // A capture that was already under review is shown again instead of the live preview.
            fragment.enterPreviewMode(true);
        }

        // Stops here if the fragment's weak reference has already been cleared.
        if (fragment.weakSelf.get() == null || fragment.cameraPreview == null) {
            return;
        }
        // Show preview container and hide splash screen
        fragment.previewContainer.setVisibility(View.VISIBLE);
        fragment.splashView.setVisibility(View.GONE);

        // Restart preview if we are not on preview mode.
        if (!fragment.previewMode) {
            // The buttons stay hidden when the fragment asked for hidden action bars.
            if (!fragment.hideActionBars) {
                fragment.buttonsWrapper.setVisibility(View.VISIBLE);
            }
            // The ready callback is registered before the restart so that the restart's readiness
            // is reported.
            fragment.cameraPreview.setCameraReadyCallback(fragment.weakSelf.get());
            fragment.cameraPreview.restartPreview();
        }
    }
}
