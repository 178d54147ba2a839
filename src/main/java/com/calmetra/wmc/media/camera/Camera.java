package com.calmetra.wmc.media.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.calls.CallsManager;
import unnamed.CallUtils;
import com.calmetra.wmc.device.DeviceSupportManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.UiLog;

import static com.calmetra.wmc.media.camera.Camera.CameraState.CAMERA_BACK;
import static com.calmetra.wmc.media.camera.Camera.CameraState.CAMERA_CLOSED;
import static com.calmetra.wmc.media.camera.Camera.CameraState.CAMERA_FRONT;

/**
 * Camera base class.
 */

public abstract class Camera {

    /******************************
     * ENUMERATIONS
     ******************************/

    // Camera States
    public enum CameraState {
        CAMERA_CLOSED,
        CAMERA_FRONT,
        CAMERA_BACK
    }

    // Video Quality. Only to be used for video capture.
    public enum VideoQuality {
        HIGH,
        MEDIUM,
        LOW
    }

    /******************************
     * CONSTANTS
     ******************************/

    public static final int BACK_CAMERA_TYPE = 100;
    /**
     * Compared only in startCameraPreview and openCamera. cameraType starts at 0, so openCamera
     * opens the back camera until a front camera has been opened.
     */
    public static final int FRONT_CAMERA_TYPE = 101;

    /**
     * Maximum width/height ratio difference for a picture size to count as matching the preview.
     * For example, 1920x1080 (1.778) matches a 1280x720 preview, while 1600x1200 (1.333) misses by
     * 0.44.
     */
    private static final float ASPECT_TOLERANCE = 0.05f;

    /******************************
     * PROTECTED VARIABLES
     ******************************/
    protected android.hardware.Camera camera;
    protected File outputFile;
    protected String tag = Camera.class.getSimpleName();
    protected CameraState state = CAMERA_CLOSED;
    protected VideoQuality videoQuality = VideoQuality.MEDIUM;
    protected int mode = 2;

    /******************************
     * VARIABLES
     ******************************/

    private SurfaceTexture surfaceTexture;
    private SurfaceHolder surfaceHolder;
    //Camera type (Front or back)
    private int cameraType;

    /******************************
     * PUBLIC METHODS
     ******************************/

    /**
     * Start Preview with specific camera
     *
     * @param cameraType
     * @param surfaceTexture Surface texture to be used for the camera preview
     */
    public void startCameraPreview(int cameraType, SurfaceTexture surfaceTexture) {
        // Any other value only logs a warning and leaves the camera untouched.
        switch (cameraType) {
            case FRONT_CAMERA_TYPE:
                startFrontPreview(surfaceTexture);
                break;
            case BACK_CAMERA_TYPE:
                startBackPreview(surfaceTexture);
                break;
            default:
                UiLog.warn(tag, "startCameraPreview | Camera Id not found");
        }
    }

    /**
     * Starts the camera back preview
     *
     * @param surfaceHolder SurfaceHolder to be used in the camera preview
     */
    private void displayBackPreview(SurfaceHolder surfaceHolder) {
        android.hardware.Camera c = openBackCamera();
        if (c != null) {
            try {
                // Once a holder is stored, restartPreview and the switch methods use this holder
                // path instead of the texture path.
                this.surfaceHolder = surfaceHolder;
                // 90 is right
                c.setDisplayOrientation(90);
                c.setPreviewDisplay(surfaceHolder);
                UiLog.debug(tag, "displayCameraBackPreview | startPreview");
                // state is set and onPreviewStarted fires only after startPreview returns. An
                // IOException skips both.
                c.startPreview();
                state = CAMERA_BACK;
                onPreviewStarted();
            } catch (IOException e) {
                UiLog.warn(tag, "displayCameraBackPreview | Error display camera back preview:" + e.getMessage());
            }
        }
    }

    /**
     * Starts the camera front preview
     *
     * @param surfaceHolder SurfaceHolder to be used in the camera preview
     */
    private void displayFrontPreview(SurfaceHolder surfaceHolder) {
        android.hardware.Camera c = openFrontCamera();
        if (c != null) {
            try {
                this.surfaceHolder = surfaceHolder;
                // 90 is right
                c.setDisplayOrientation(90);
                c.setPreviewDisplay(surfaceHolder);
                UiLog.debug(tag, "displayCameraFrontPreview | startPreview");
                c.startPreview();
                state = CAMERA_FRONT;
                onPreviewStarted();
            } catch (IOException e) {
                UiLog.warn(tag, "displayCameraFrontPreview | Error display camera front preview: " + e.getMessage());
            }
        }
    }

    /**
     * Method to start the back camera
     */
    private android.hardware.Camera openBackCamera() {
        try {
            // The current camera is released first, so only one device camera is held at a time.
            // On failure, camera is null and state is CAMERA_CLOSED.
            releaseCamera();
            if (hasCamera(COMLibApp.getContext())) {
                // The no-argument open picks the first back-facing camera.
                camera = android.hardware.Camera.open();
            } else {
                camera = android.hardware.Camera.open(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            cameraType = BACK_CAMERA_TYPE;
            state = CAMERA_BACK;
        } catch (Exception e) {
            UiLog.error(tag, "error opening back camera: " + e.getMessage());
            CallUtils.DeviceCamera.showCameraUnavailableDialog();
            // Callers treat null as "not opened". The unavailable dialog has already been shown.
            return null;
        }

        return camera;
    }

    /**
     * Method to start the front camera
     */
    private android.hardware.Camera openFrontCamera() {
        try {
            releaseCamera();
            // Without FEATURE_CAMERA, the back-facing id is opened, even though the fields record
            // a front camera.
            camera = android.hardware.Camera.open(hasCamera(COMLibApp.getContext()) ? android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT : android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
            state = CAMERA_FRONT;
            cameraType = FRONT_CAMERA_TYPE;
        } catch (Exception e) {
            UiLog.error(tag, "error opening front camera: " + e.getMessage());
            CallUtils.DeviceCamera.showCameraUnavailableDialog();
            return null;
        }
        return camera;
    }

    /**
     * Returns the first supported picture size, scanning from the end of the list, that is larger
     * in area than the preview and within ASPECT_TOLERANCE of its ratio. Example: a 640x480
     * preview (1.333) skips 1920x1080 (1.778) and takes 2592x1944 (1.333). Throws
     * IllegalStateException when parameters are null.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public android.hardware.Camera.Size getPictureSize(android.hardware.Camera.Parameters parameters) throws IllegalStateException {
        if (parameters == null) {
            throw new IllegalStateException();
        }

        android.hardware.Camera.Size previewSize = parameters.getPreviewSize();

        // Max size
        android.hardware.Camera.Size result = previewSize;

        // Aspect Ratio
        float ratio = (float) previewSize.width / previewSize.height;
        UiLog.debug(tag, "preview size: " + previewSize.width + ":" + previewSize.height);

        // Supported export sizes
        List<android.hardware.Camera.Size> sizes = parameters.getSupportedPictureSizes();

        boolean supportedSizeFound = false;

        for (int i = sizes.size() - 1; i >= 0; i--) {
            android.hardware.Camera.Size tmpSize = sizes.get(i);
            UiLog.debug(tag, "size: " + tmpSize.width + ":" + tmpSize.height);
            if ((tmpSize.width * tmpSize.height) > (result.width * result.height)) {
                if (Math.abs(((float) tmpSize.width / tmpSize.height) - ratio) < ASPECT_TOLERANCE) {
                    result = tmpSize;
                    supportedSizeFound = true;
                    break;
                }
            }
        }

        // Fallback when no larger same-ratio size exists. A supported size equal to the preview is
        // returned at once. Otherwise the largest supported size of any ratio is used. If none is
        // larger, the preview size itself is returned.
        if (!supportedSizeFound) {
            android.hardware.Camera.Size size = parameters.getPreviewSize();
            for (android.hardware.Camera.Size temp : sizes) {
                if (temp.width == size.width && temp.height == size.height) {
                    return temp;
                }
                if ((temp.width * temp.height) > (result.width * result.height)) {
                    result = temp;
                }
            }
        }

        UiLog.debug(tag, "picture size: " + result.width + ":" + result.height);

        return result;
    }

    /**
     * Set zoom parameter
     *
     * @param level Desired level of zoom
     */
    public void setZoom(int level) {
        if (!isZoomSupported()) {
            return;
        }
        // Levels above the maximum are ignored silently. Lower bounds are not checked here.
        if (level > getMaxZoom()) {
            return;
        }

        android.hardware.Camera.Parameters params = getParameters();
        if (params == null) {
            return;
        }
        params.setZoom(level);

        // The orientation argument only appears in the error log.
        applyParameters(params, 0);
    }

    /**
     * Method to switch between back and front cameras
     */
    public synchronized CameraState switchCamera(Context context) {
        CameraState currentState = state;

        if (hasFrontCamera(context)) {
            if (currentState == CAMERA_FRONT) {
                switchToBackPreview();
                return state;
            } else {
                switchToFrontPreview();
                return state;
            }
        } else {
            return CAMERA_CLOSED;
        }
    }

    /**
     * Get the current output URI
     *
     * @return output URI
     */
    public Uri getOutputUri() {
        if (outputFile != null) {
            return Uri.fromFile(outputFile);
        }
        return null;
    }

    /**
     * Get the current output path
     *
     * @return output path
     */
    public String getOutputPath() {
        return outputFile != null ? outputFile.getAbsolutePath() : null;
    }

    /**
     * Get the output file size
     *
     * @return output file size, or 0 if there is no output file
     */
    public long getOutputFileSize() {
        // File.length also gives 0 when the file does not exist yet.
        return outputFile != null ? outputFile.length() : 0;
    }

    /**
     * Gets the current flash mode for picture capture.
     *
     * @return flash mode
     */
    public String getFlashMode() {
        android.hardware.Camera.Parameters params = getParameters();
        if (params != null) {
            return params.getFlashMode();
        }
        return null;
    }

    /**
     * Return maximum number of supported autofocus areas
     *
     * @return Return maximum number of supported autofocus areas
     */
    public int getMaxFocusAreas() {

        if (!hasAutoFocus(COMLibApp.getContext())) {
            return 0;
        }

        android.hardware.Camera.Parameters params = getParameters();
        if (params != null) {
            return params.getMaxNumFocusAreas();
        } else {
            return -1;
        }
    }

    /**
     * Return maximum value for zoom
     *
     * @return Return maximum value for zoom
     */
    public int getMaxZoom() {

        // Returns 0 when zoom is unsupported or parameters are unavailable.
        if (!isZoomSupported()) {
            return 0;
        }

        int maxZoom = 0;

        android.hardware.Camera.Parameters params = getParameters();
        if (params != null) {
            maxZoom = params.getMaxZoom();
        }

        return maxZoom;
    }

    /**
     * Gets the current camera facing attribute.
     *
     * @return camera facing attribute (0: back or single camera, 1: front)
     */
    public int getCameraFacing() {

        int cameraCount = CameraUtils.getNumberOfCameras();

        // A single camera always reports back-facing (0), whatever state says.
        if (cameraCount == 1) {
            return 0;
        }

        return (state == CAMERA_FRONT) ? 1 : 0;
    }

    /**
     * Check if the current camera has flash hardware
     *
     * @return true if flash is available, false otherwise.
     */
    public boolean hasFlash() {

        if (camera == null) {
            return false;
        }

        android.hardware.Camera.Parameters params = getParameters();

        if (params == null || params.getFlashMode() == null) {
            return false;
        }
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        // A camera whose only flash mode is "off" counts as having no flash.
        if (supportedFlashModes == null || supportedFlashModes.isEmpty() || (supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(android.hardware.Camera.Parameters.FLASH_MODE_OFF))) {
            return false;
        }

        // The device must also declare flash hardware. Supported modes alone are not enough.
        return COMLibApp.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Check if the use has a front camera or not
     *
     * @return true if the has front camera, false otherwise.
     */
    public boolean hasFrontCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * Check if face detection is available.
     *
     * @return true a face detection is available
     */
    public boolean hasFaceDetection() {
        if (camera == null) {
            // Camera not yet ready
            UiLog.debug(tag, "camera not yet ready");
            return false;
        }

        android.hardware.Camera.Parameters params = getParameters();
        if (params == null) {
            UiLog.warn(tag, "hasFaceRecognition | Invalid camera parameters");
            return false;
        }

        int maxNumDetectedFaces = params.getMaxNumDetectedFaces();
        UiLog.debug(tag, "maxNumDetectedFaces: " + maxNumDetectedFaces);

        // Needs both hardware support (at least one face) and device-level support.
        if (maxNumDetectedFaces > 0 && DeviceSupportManager.getInstance().isFaceDetectionSupported()) {
            UiLog.info(tag, "face detection available");
            return true;
        }
        UiLog.info(tag, "face detection not available");
        return false;
    }

    /**
     * Check if the current camera can be used by the current type of service.
     *
     * @return true if the current camera is available for use, false otherwise.
     */
    public boolean isAvailableForUse() {
        // The camera is unavailable during a call or while the device is in silent mode.
        return !CallsManager.getInstance().isInCall() && !CallUtils.SoundUtils.isDeviceSilent();
    }

    /**
     * Check if autofocus is available
     *
     * @return true if autofocus is available, false otherwise.
     */
    public boolean hasAutoFocus(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    /**
     * Check if the camera supports zoom
     *
     * @return true if zoom is supported, false otherwise.
     */
    public boolean isZoomSupported() {

        boolean isZoomSupported = false;

        try {
            android.hardware.Camera.Parameters params = getParameters();
            if (params != null && params.isZoomSupported()) {
                isZoomSupported = true;
            }
        } catch (Exception e) {
            // Any failure while reading parameters is treated as no zoom support.
            e.getStackTrace();
        }

        return isZoomSupported;
    }

    /**
     * Opens current camera
     */
    public void openCamera() {
        if (cameraType == FRONT_CAMERA_TYPE) {
            openFrontCamera();
        } else {
            openBackCamera();
        }
    }

    /**
     * Reset preview
     */
    public synchronized void restartPreview() {
        // The state is captured before releaseCamera, which resets it to CAMERA_CLOSED. A closed
        // camera restarts as the back camera.
        CameraState currentState = state;
        releaseCamera();
        if (currentState == CAMERA_FRONT) {
            if(surfaceHolder == null){
                startFrontPreview(surfaceTexture);
            }else{
                displayFrontPreview(surfaceHolder);
            }
        } else {
            if(surfaceHolder == null){
                startBackPreview(surfaceTexture);
            }else{
                displayBackPreview(surfaceHolder);
            }
        }
    }

    /**
     * Release current camera
     */
    public void releaseCamera() {
        try {
            if (camera != null) {
                // The preview is stopped and every callback and texture is detached before
                // release.
                camera.stopPreview();
                camera.setOneShotPreviewCallback(null);
                camera.setPreviewTexture(null);
                camera.setPreviewCallback(null);
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
                // The state changes only when a camera was open. Releasing an already released
                // camera does nothing.
                state = CAMERA_CLOSED;
            }
        } catch (IOException e) {
            UiLog.warn(tag, "releaseCamera | Unable to release device camera: " + e.getLocalizedMessage());
        }
    }

    /**
     * Stops current face detection
     */
    public void stopFaceDetection() {

        if (camera == null) {
            return;
        }

        try {
            camera.stopFaceDetection();
        } catch (Exception ex) {
            UiLog.debug(tag, "stopFaceDetection. Unable to stop face detection.", ex);
        }
    }

    /**
     * Method to change to back camera preview
     *
     * @return always false
     */
    public boolean switchToBackPreview() {


        // Acts only from the front camera. Any other state is a no-op. The result is always false,
        // whatever happens.
        if (state == CAMERA_FRONT) {
            if(surfaceHolder == null){
                startBackPreview(surfaceTexture);
            }else{
                displayBackPreview(surfaceHolder);
            }
        }

        return false;
    }

    /**
     * Method to change to front camera preview
     *
     * @return always false
     */
    public boolean switchToFrontPreview() {


        CameraState currentState = state;

        if (!hasFrontCamera(COMLibApp.getContext())) {
            return false;
        }

        // Acts only from the back camera, so a closed camera stays closed.
        if (currentState == CAMERA_BACK) {
            if(surfaceHolder == null){
                startFrontPreview(surfaceTexture);
            }else{
                displayFrontPreview(surfaceHolder);
            }
        }

        return false;
    }

    public void applyParameters(android.hardware.Camera.Parameters params, int displayOrientation) {
        if (camera != null && params != null) {
            try {
                // A rejected parameter set is logged and swallowed, and the camera keeps its
                // previous settings.
                camera.setParameters(params);
            } catch (RuntimeException ex) {
                UiLog.error(tag, "error setting camera params");
            }
        } else {
            UiLog.error(tag, "Unable to set camera params. Camera=" + camera + " | params=" + params + " | displayOrientation=" + displayOrientation);
        }
    }

    /**
     * @return the current camera parameters or null in case of error
     */
    public android.hardware.Camera.Parameters getParameters() {
        // Null when no camera is open or reading the parameters throws.
        android.hardware.Camera.Parameters params = null;
        try {
            if (camera != null) {
                params = camera.getParameters();
            }
        } catch (RuntimeException ex) {
            UiLog.debug(tag, ex.toString(), ex);
        }
        return params;
    }

    /**
     * Sets a specific focus area
     *
     * @param rect Focus area to be set
     */
    public void setFocusArea(android.hardware.Camera.Area rect) {

        // Only a hard 0 returns early. A -1 result still continues, but getParameters then returns
        // null.
        if (getMaxFocusAreas() == 0) {
            return;
        }

        try {
            List<android.hardware.Camera.Area> areas = new ArrayList<>();
            areas.add(rect);
            android.hardware.Camera.Parameters params = getParameters();
            if (params == null) {
                return;
            }
            params.setFocusAreas(areas);
            applyParameters(params, 0);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    /**
     * Sets display orientation for current camera
     */
    public void setDisplayOrientation(int orientation) {
        // Requires an open camera. A null camera throws NullPointerException.
        camera.setDisplayOrientation(orientation);
    }

    /**
     * Sets flash mode for image capture
     *
     * @param flashMode desired flash mode
     */
    public void setFlashMode(String flashMode) {

        if (!hasFlash()) {
            return;
        }

        android.hardware.Camera.Parameters params = getParameters();
        if (params == null) {
            return;
        }

        List<String> supportedModes = params.getSupportedFlashModes();
        if (supportedModes == null || supportedModes.isEmpty()) {
            return;
        }

        // Unsupported modes are ignored. setParameters is called directly here, so its
        // RuntimeException reaches the caller.
        if (supportedModes.contains(flashMode)) {
            params.setFlashMode(flashMode);
            camera.setParameters(params);
        }
    }

    /**
     * Starts Camera preview for video and/or picture capture.
     */
    public void startPreview() {
        if (camera == null) {
            UiLog.error(tag, "Unable to start camera preview. Object is null");
            return;
        }
        UiLog.debug(tag, "startCameraPreview | startPreview");
        // The texture path only attaches the texture, so this call is needed to show the preview.
        camera.startPreview();
    }

    /**
     * Called after the preview has been displayed on a SurfaceHolder.
     */
    public abstract void onPreviewStarted();

    /**
     * Set Audio and Video Quality. Only to be used for video capture.
     *
     * @param videoQuality Video quality
     **/
    public abstract void setVideoQuality(VideoQuality videoQuality);

    /**
     * Get Audio and Video Quality. Only to be used for video capture.
     *
     * @return Video quality
     */
    public abstract VideoQuality getVideoQuality();

    /**
     * Defines the maximum time duration of the recording
     *
     * @param maxDuration Maximum time duration of the recording
     */
    public abstract void setMaxDuration(int maxDuration);

    /**
     * Gets the maximum time duration of the recording
     *
     * @return Maximum time duration of the recording
     */
    public abstract int getMaxDuration();

    /**
     * Checks if current devices has a camera
     *
     * @return True if current device has a camera. Otherwise, returns false.
     */
    public boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA);
    }

    /**
     * Sets output URI
     *
     * @param uri Output URI to be set
     */
    public void setOutputUri(Uri uri) {
        if (uri != null) {
            // A null URI keeps the previous output file. Only the path component of the URI is
            // used.
            outputFile = new File(uri.getPath());
        }
    }

    private void startFrontPreview(SurfaceTexture surfaceTexture) {
        android.hardware.Camera c = openFrontCamera();
        if (c != null) {
            try {
                this.surfaceTexture = surfaceTexture;
                // Unlike the holder path, this neither starts the preview nor calls
                // onPreviewStarted.
                c.setPreviewTexture(surfaceTexture);
                state = CAMERA_FRONT;
            } catch (IOException e) {
                UiLog.warn(tag, "startCameraFrontPreview | Error set camera front preview: " + e.getMessage());
            }
        }
    }

    private void startBackPreview(SurfaceTexture surfaceTexture) {
        android.hardware.Camera c = openBackCamera();
        if (c != null) {
            try {
                this.surfaceTexture = surfaceTexture;
                c.setPreviewTexture(surfaceTexture);
                state = CAMERA_BACK;
            } catch (IOException e) {
                UiLog.warn(tag, "startCameraBackPreview | Error set camera back preview: " + e.getMessage());
            }
        }
    }

    /**
     * Attempt to auto-focus the camera
     *
     * @param autoFocusCallback Callback to be triggered upon auto focus completion
     */
    public void autoFocus(android.hardware.Camera.AutoFocusCallback autoFocusCallback) {
        if (!hasAutoFocus(COMLibApp.getContext())) {
            return;
        }
        try {
            // A null camera throws here and is only logged.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            UiLog.error(tag, e.getMessage());
        }
    }
}
