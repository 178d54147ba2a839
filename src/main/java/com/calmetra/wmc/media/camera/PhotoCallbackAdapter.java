/*
 * Adapts a TimeoutTaskCallback to a PhotoCaptureCallback and passes only the data on, not the
 * success flag.
 */
package com.calmetra.wmc.media.camera;

import unnamed.TimeoutTaskCallback;

class PhotoCallbackAdapter implements TimeoutTaskCallback {

    final CameraPhotoFragment cameraFragment;
    final PhotoCapture.PhotoCaptureCallback callback;

    PhotoCallbackAdapter(CameraPhotoFragment cameraPhotoFragment, PhotoCapture.PhotoCaptureCallback callback) {
        this.cameraFragment = cameraPhotoFragment;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success, @androidx.annotation.Nullable Object data) {
        // data may be null and is handed over as it is, so the callback must handle null.
        callback.onResult(data);
    }
}
