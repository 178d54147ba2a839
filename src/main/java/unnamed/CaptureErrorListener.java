/*
 * Logs a camera preview error under the owner's tag, then asks the owning MediaCapture to retry
 * starting capture.
 */
package unnamed;

/**
 * Capture error listener.
 */
final class CaptureErrorListener implements CameraPreview.CameraErrorListener {
    /**
     * This component's owner
     */
    final MediaCapture captureOwner;

    CaptureErrorListener(MediaCapture captureOwner) {
        this.captureOwner = captureOwner;
    }

    @Override
    public final void onCameraError(String cameraError) {
        UiLog.debug(captureOwner.getLogTag(), "startCapture | VideoCaptureSessionFactory.create | cameraError=" + cameraError);
        // Logging happens before the retry, so the error is recorded even if the retry throws.
        MediaCapture.retryStart(captureOwner);
    }
}
