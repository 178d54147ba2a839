/*
 * Reacts to the result of configuring a camera capture session for the owning capturer. On
 * success, while the owner is in state 2, it starts a repeating request from the owner's request
 * builder and stores the session. On failure it moves state 2 to 1, closes any stored session and
 * reports the error.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;

import androidx.annotation.NonNull;

class CaptureSessionCallback extends CameraCaptureSession.StateCallback {

    final Camera2Capturer owner;

    CaptureSessionCallback(Camera2Capturer camera2Capturer) {
        this.owner = camera2Capturer;
    }

    @Override
    public void onConfigureFailed(@NonNull CameraCaptureSession session) {
        if (owner.state == 2) {
            owner.state = 1;
        }
        if (owner.captureSession != null) {
            owner.captureSession.close();
            owner.captureSession = null;
        }
        owner.errorCallback.onError("camera capture session failed to configure");
    }

    @Override
    public void onConfigured(@NonNull CameraCaptureSession session) {
        // A session that finishes configuring after the owner has left state 2 is closed instead
        // of stored.
        if (owner.state != 2) {
            session.close();
            return;
        }
        try {
            session.setRepeatingRequest(owner.requestBuilder.build(), null, owner.handler);
            owner.captureSession = session;
        } catch (CameraAccessException e) {
            session.close();
            owner.state = 1;
            owner.errorCallback.onError("camera capture session could not be configured: " + e.getMessage());
        }
    }
}
