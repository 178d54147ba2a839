/*
 * Passes face-detection results from the camera to whatever face listener the given preview holds
 * at callback time.
 */
package com.calmetra.wmc.media.camera;

import android.hardware.Camera;

class CameraFaceDetectionListener implements Camera.FaceDetectionListener
{
    final CameraPreview preview;

    CameraFaceDetectionListener(CameraPreview preview)
    {
        this.preview = preview;
    }

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera)
    {
        // The preview's listener may be unset, so detections that arrive then are dropped.
        if (preview.faceDetectorListener != null)
        {
            preview.faceDetectorListener
                .onFacesDetected(faces);
        }
    }
}
