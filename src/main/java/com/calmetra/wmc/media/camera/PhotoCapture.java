package com.calmetra.wmc.media.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.util.LongSparseArray;

import com.dortatra.wcl.COMLibApp;

import java.util.List;

import unnamed.UiLog;

/**
 * Photo capture controller. Each JPEG result is saved through ImageSaver. Its Uri goes to the
 * constructor callback, to any per-call callback, and into the shared cache under the request
 * token.
 */
public class PhotoCapture extends CameraController {

    /**
     * Class cache of requested Uri's.
     */
    private final static LongSparseArray<Uri> uriCache = new LongSparseArray<>();

    /**
     * Interface for the Photo Capture callback
     */
    public interface PhotoCaptureCallback {

        /**
         * Triggered when the picture is taken
         *
         * @param object The provided object
         */
        void onResult(Object object);
    }

    /**
     * The raw and postview callbacks do nothing; they only fill those slots of takePicture.
     */
    private final EmptyRawCallback rawCallback = new EmptyRawCallback();
    private final EmptyPostViewCallback postViewCallback = new EmptyPostViewCallback();
    private final PhotoCaptureCallback callback;
    private int orientation2;
    private ImageSaver imageSaver;
    private CaptureMode mode = CaptureMode.NONE;

    public PhotoCapture(PhotoCaptureCallback callback) {
        tag = "CameraPhoto";
        this.callback = callback;
        imageSaver = new ImageSaver();
    }

    /**
     * Invoked to notify the camera preview has started
     */
    @Override
    public void onPreviewStarted() {
        // Continuous picture focus is only tried when a camera is open and the device reports auto
        // focus. Otherwise the current focus mode is kept.
        if (camera == null || !hasAutoFocus(COMLibApp.getContext())) {
            //Unable to set mode, camera is not available or has no auto focus
            return;
        }

        Camera.Parameters param;
        param = getParameters();
        if (param == null) {
            //Unable to set mode, camera is not available
            return;
        }

        List<String> focusModes = param.getSupportedFocusModes();
        if (focusModes != null && !focusModes.isEmpty()) {
            // Parameters are written back only when the mode actually changes, so a repeated
            // preview start makes no extra setParameters call.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) && !param.getFocusMode().equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                //Set the camera focus mode to continuous
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(param);
            }
        }
    }

    /**
     * Take a picture of what the camera is currently seeing
     *
     * @param rotation         The current screen rotation
     * @param lastPictureToken The last picture token
     */
    public void takePicture(int rotation, long lastPictureToken) {
        // With no per-call callback, the result reaches only the constructor callback.
        takePictureWithCallback(rotation, null, lastPictureToken);
    }

    /**
     * Take a picture of what the camera is currently seeing
     *
     * @param rotation         The current screen rotation
     * @param callback         The photo capture callback to deliver picture
     * @param lastPictureToken The last picture token
     */
    public void takePictureWithCallback(int rotation, final PhotoCaptureCallback callback, long lastPictureToken) {

        // Without a camera only the per-call callback is told, with null. The constructor callback
        // is not notified on this path.
        if (camera == null) {
            UiLog.errorMessage(tag, "takePicture | Unable to take picture. Camera was not correctly initialized.");
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }

        Camera.ShutterCallback shutterCallback = null;

        // A shutter callback is attached only when isRecordingAvailable is true; otherwise null is
        // passed.
        if (isRecordingAvailable()) {
            UiLog.debug(tag, "takePicture | is shutter enable: " + true);
            shutterCallback = new ShutterCallbackImpl();
        } else {
            UiLog.debug(tag, "takePicture | is shutter enable: " + false);
        }

        Camera.PictureCallback jpegCallback;
        try {

            // Kept in a field because the JPEG callback reuses it to rotate selfie sticker images
            // by hand.
            orientation2 = CameraUtils.getCameraOrientation(state == CameraState.CAMERA_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK, rotation);

            Camera.Parameters parameters = getParameters();
            // Any exception from here on, including null parameters or settings the camera
            // rejects, ends in the catch block.
            Camera.Size size = chooseBestPictureSize(parameters);

            UiLog.debug(tag, "takePicture | Picture size | width=" + size.width + " | height=" + size.height);

            parameters.setPictureSize(size.width, size.height);
            parameters.setPictureFormat(ImageFormat.JPEG);

            // In selfie sticker mode the picture rotation is not set on the camera
            parameters.setRotation(mode == CaptureMode.SELFIE_STICKER ? 0 : orientation2);
            // The per-call callback is bound to this request, so a later call cannot replace it.
            jpegCallback = new JpegPictureCallback(callback, lastPictureToken);
            camera.setParameters(parameters);

            UiLog.debug(tag, "takePicture| request system take picture");
            camera.takePicture(shutterCallback, rawCallback, postViewCallback, jpegCallback);

        } catch (Exception e) {
            // On failure both callbacks receive null, so listeners must accept a null result.
            UiLog.warnMessage(tag, "takePicture | Unable to takePicture. exception=" + e);
            if (callback != null) {
                callback.onResult(null);
            }
            if (this.callback != null) {
                this.callback.onResult(null);
            }
        }
    }

    /**
     * Deliver Uri's
     *
     * @param lastPictureRequestToken The last picture token
     */
    public void deliverUri(long lastPictureRequestToken) {
        // The entry is delivered and removed only when a constructor callback exists.
        Uri pictureUri = uriCache.get(lastPictureRequestToken);
        if (pictureUri != null) {
            if (callback != null) {
                callback.onResult(pictureUri);
                uriCache.remove(lastPictureRequestToken);
            }
        }
        // Runs on every call, so Uris cached under any other token are dropped as well.
        uriCache.clear();
    }

    /**
     * Set the selected mode of the component
     *
     * @param mode A mode chosen by the user, like Stickers or edition meanings
     */
    public void setMode(final CaptureMode mode) {
        this.mode = mode;
    }

    /**
     * Not needed
     *
     * @return null
     */
    @Override
    public Quality getQuality() {
        return null;
    }

    /**
     * Get the current capture mode
     *
     * @return 2, the image capture mode
     */
    @Override
    public int getMode() {
        return 2;
    }

    /**
     * Class to implement the JPEG Picture Callback instance
     */
    private final class JpegPictureCallback implements Camera.PictureCallback {

        private long requestId = 0;
        private PhotoCaptureCallback pendingCallback;

        /**
         * JpegPictureCallback constructor
         *
         * @param callback  The Photo Capture callback to receive the picture request
         * @param requestId The Picture requested ID
         */
        public JpegPictureCallback(PhotoCaptureCallback callback, long requestId) {
            pendingCallback = callback;
            this.requestId = requestId;
        }

        /**
         * Method triggered once the camera has taken the picture
         *
         * @param data   The data with picture info
         * @param camera The Camera instance received
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            UiLog.debug(tag, "JpegPictureCallback | onPictureTaken triggered");

            if (data != null) {
                UiLog.debug(tag, "onPictureTaken | length: "
                        + data.length);
            }

            // In selfie sticker mode the camera rotation was set to 0, so the bytes are rotated
            // here with the stored orientation.
            if (mode == CaptureMode.SELFIE_STICKER) {
                byte[] image = CameraUtils.rotateJpegBytes(data, 1, orientation2);
                imageSaver.saveImage(image);
            } else {
                imageSaver.saveImage(data);
            }
            // Passed on unchanged, whatever the save produced.
            Uri uri = imageSaver.getSavedUri();

            if (callback != null) {
                callback.onResult(uri);
            }

            // The per-call callback fires at most once, then is cleared.
            if (pendingCallback != null) {
                pendingCallback.onResult(uri);
                pendingCallback = null;
            }
            //Save the requested uri if not consumed yet
            uriCache.put(requestId, uri);
        }
    }

    /**
     * Class to implement a Picture Callback without events
     */
    private final class EmptyRawCallback implements Camera.PictureCallback {

        /**
         * Empty Picture callback
         *
         * @param data   The picture information
         * @param camera The Camera instance
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    }

    /**
     * Class to implement a Picture Callback without events
     */
    private final class EmptyPostViewCallback implements Camera.PictureCallback {

        /**
         * Empty Picture callback
         *
         * @param data   The picture information
         * @param camera The Camera instance
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    }

    /**
     * Class to implement a ShutterCallback instance
     */
    private final class ShutterCallbackImpl implements Camera.ShutterCallback {

        /**
         * Method triggered once the camera shutter fires
         */
        @Override
        public void onShutter() {
            UiLog.debug(tag, "onShutterCallback triggered");
        }
    }
}
