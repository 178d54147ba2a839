/*
 * Takes one picture: stamps a new request token, works out the rotation, applies the focus mode,
 * starts the capture and then detaches the face detector.
 */
package com.calmetra.wmc.media.camera;

import unnamed.BaseRunnable;

import com.calmetra.wmc.utils.DeviceUtils;

class FaceDetectionTask extends BaseRunnable {

    final CameraPhotoFragment cameraFragment;

    FaceDetectionTask(CameraPhotoFragment cameraPhotoFragment) {
        this.cameraFragment = cameraPhotoFragment;
    }

    @Override
    public void run() {

        // CameraSetupTask later passes this token to deliverUri.
        cameraFragment.lastPictureRequestToken = System.currentTimeMillis();

        int orientation = Math.abs(cameraFragment.getLastRotation());

        // Example: a rotation of -90 on a landscape tablet gives 90, plus 90, so the capture gets
        // 180.
        if (cameraFragment.supportsRotation && (DeviceUtils.isTablet() && cameraFragment.isLandscape())) {
            orientation += 90;
        }

        cameraFragment.camera.setMode(cameraFragment.focusMode);
        cameraFragment.camera.takePicture(orientation, cameraFragment.lastPictureRequestToken);
        cameraFragment.cameraPreview.setFaceDetectorListener(null);
    }
}
