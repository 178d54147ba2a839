package com.calmetra.wmc.media.camera;

/**
 * Class to forward results to a single listener.
 *
 */
class ResultForwarder implements PhotoCapture.PhotoCaptureCallback {
    /* The task that receives the result */
    final CameraPhotoFragment.TakePhotoTask listener;

    ResultForwarder(CameraPhotoFragment.TakePhotoTask listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        // Every capture is reported to the task as successful, with the result passed through as
        // given.
        listener.complete(true, result);
    }
}
