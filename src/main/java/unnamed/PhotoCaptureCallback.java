/*
 * Passes a photo capture result to the host of the owning TakePhotoRunnable, logging under the
 * host's tag first.
 */
package unnamed;

/**
 * Photo capture callback.
 */
class PhotoCaptureCallback implements com.calmetra.wmc.media.camera.PhotoCapture.PhotoCaptureCallback {
    final TakePhotoRunnable owner;

    PhotoCaptureCallback(TakePhotoRunnable takePhoto) {
        owner = takePhoto;
    }

    @Override
    public void onResult(Object result) {
        UiLog.debug(owner.mHost.logTag, "takePhoto | onResult");
        // The result is passed on untyped; the host's handleTakePhotoResult interprets it.
        owner.mHost.handleTakePhotoResult(result);
    }

}
