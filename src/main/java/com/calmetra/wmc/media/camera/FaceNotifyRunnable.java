/*
 * When run, calls the fragment's onFacesDetected with an empty Camera.Face array, the case of zero
 * detected faces.
 */
package com.calmetra.wmc.media.camera;

import android.hardware.Camera;

class FaceNotifyRunnable implements Runnable {
    final CameraPhotoFragment fragment;

    FaceNotifyRunnable(CameraPhotoFragment photoFragment) {
        this.fragment = photoFragment;
    }

    @Override
    public void run() {
        fragment.onFacesDetected(new Camera.Face[0]);
    }
}
