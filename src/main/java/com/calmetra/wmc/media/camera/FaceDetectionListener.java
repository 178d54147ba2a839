package com.calmetra.wmc.media.camera;

import android.hardware.Camera;

/**
 * Face detection listener.
 */
public interface FaceDetectionListener {
    /**
     * onFacesDetected.
     *
     * @param faces detected
     */
    void onFacesDetected(Camera.Face[] faces);
}
