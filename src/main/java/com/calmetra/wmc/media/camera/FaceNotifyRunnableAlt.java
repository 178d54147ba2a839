/*
 * Runnable whose run passes a zero-length Camera.Face array to the fragment's onFacesDetected,
 * exactly as FaceNotifyRunnable does.
 */
package com.calmetra.wmc.media.camera;

import android.hardware.Camera;

class FaceNotifyRunnableAlt implements Runnable {
    final CameraPhotoFragment fragment;

    FaceNotifyRunnableAlt(CameraPhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void run() {
        fragment.onFacesDetected(new Camera.Face[0]);
    }
}
