package com.calmetra.wmc.media.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.device.DeviceSupportManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CallUtils;
import unnamed.UiLog;

/**
 * Camera abstract class to provide common methods for the device camera
 */
public abstract class CameraController {

    /**
     * Video quality levels that subclasses apply.
     */
    public enum Quality {HIGH, MEDIUM, LOW}

    /**
     * CAMERA_CLOSED means no Camera is held. The other two values record which camera is open.
     */
    public enum CameraState {CAMERA_CLOSED, CAMERA_FRONT, CAMERA_BACK}

    protected String tag = "Camera";
    // Global variable to hold the camera's File
    protected File outputFile;
    // Device camera
    protected Camera camera;
    // Surface holder
    private SurfaceHolder surfaceHolder;
    /**
     * Only one preview target is in use: the holder when set, otherwise this texture.
     * restartPreview and the refresh methods choose the path the same way.
     */
    private SurfaceTexture surfaceTexture;
    // Enum used to identify the state of the camera
    protected CameraState state = CameraState.CAMERA_CLOSED;
    // Keep track of which camera we are using
    private int cameraId;
    // Current recorded video quality
    protected Quality quality = Quality.MEDIUM;
    // Current orientation
    protected int orientation = 2;

    /**
     * Show the front camera preview.
     */
    private void showFrontPreview(SurfaceHolder holder) {
        // Opening releases any previous camera first. state is set again only after the preview
        // has actually started.
        if (openFrontCamera() != null) {
            try {
                surfaceHolder = holder;
                camera.setDisplayOrientation(90);
                camera.setPreviewDisplay(holder);
                UiLog.debug(tag, "displayCameraFrontPreview | startPreview");
                camera.startPreview();
                state = CameraState.CAMERA_FRONT;
                onPreviewStarted();
            } catch (IOException e) {
                UiLog.warnMessage(tag, "displayCameraFrontPreview | Error display camera front preview: " + e.getMessage());
            }
        }
    }

    /**
     * Open the back camera.
     *
     * @return the back camera
     */
    private Camera openBackCamera() {
        try {
            // Only one Camera can be held at a time, so the current one is released before opening
            // another.
            releaseCamera();
            // FEATURE_CAMERA reports a back-facing camera, so open() is used, which picks the
            // first back-facing one. Otherwise index 0 is opened directly.
            if (hasCamera(COMLibApp.getContext())) {
                camera = Camera.open();
            } else {
                camera = Camera.open(0);
            }
            cameraId = 100;
            state = CameraState.CAMERA_BACK;
        } catch (Exception e) {
            UiLog.errorMessage(tag, "error opening back camera: " + e.getMessage());
            CallUtils.DeviceCamera.showCameraUnavailableDialog();
            // On failure the camera is already released and state is CAMERA_CLOSED. The dialog is
            // shown and callers get null.
            return null;
        }
        return camera;
    }

    /**
     * Open the front camera.
     *
     * @return the front camera
     */
    private Camera openFrontCamera() {
        try {
            releaseCamera();
            // Index 1 is opened when FEATURE_CAMERA is reported, otherwise index 0.
            camera = Camera.open(hasCamera(COMLibApp.getContext()) ? 1 : 0);
            state = CameraState.CAMERA_FRONT;
            cameraId = 101;
        } catch (Exception e) {
            UiLog.errorMessage(tag, "error opening front camera: " + e.getMessage());
            CallUtils.DeviceCamera.showCameraUnavailableDialog();
            return null;
        }
        return camera;
    }

    /**
     * Start the camera preview.
     *
     * @param cameraId the id of the camera to start
     */
    public void startPreview(int cameraId, SurfaceTexture surfaceTexture) {
        // These texture paths only open the camera and attach the texture. The preview still has
        // to be started with resumePreview.
        switch (cameraId) {
            case 100:
                showBackTexturePreview(surfaceTexture);
                break;
            case 101:
                showFrontTexturePreview(surfaceTexture);
                break;
            default:
                UiLog.warnMessage(tag, "startCameraPreview | Camera Id not found");
                break;
        }
    }

    /**
     * Check whether this device has a front camera.
     *
     * @param context the application context
     * @return true if this device has a front camera
     */
    public boolean hasFrontCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * Switch between the back and front cameras, if the device supports it.
     *
     * @param context the application context
     * @return the new camera state depending on which camera is active
     */
    public synchronized CameraState switchCamera(Context context) {
        // Find the current object state
        CameraState currentState = state;

        // Switch cameras if we have a front camera
        if (hasFrontCamera(context)) {
            // From the front camera the back preview is shown and the state being switched to is
            // returned. From any other state the front preview is requested and the resulting
            // state is returned.
            if (currentState == CameraState.CAMERA_FRONT) {
                refreshFrontPreview();
                return CameraState.CAMERA_BACK;
            } else {
                refreshBackPreview();
                return state;
            }
        } else {
            // No front camera found, return a closed state
            return CameraState.CAMERA_CLOSED;
        }
    }

    /**
     * Get the URI of the output file.
     *
     * @return the output file URI, or null if there is no output file
     */
    public Uri getOutputUri() {
        return (outputFile != null) ? Uri.fromFile(outputFile) : null;
    }

    /**
     * Gets the current flash mode.
     *
     * @return the current flash mode
     */
    public String getFlashMode() {
        Camera.Parameters params = getParameters();
        return (params != null) ? params.getFlashMode() : null;
    }

    /**
     * Returns 0 without auto-focus, so setFocusArea skips. Returns -1 when the parameters cannot
     * be read.
     */
    public int getMaxFocusAreas() {
        if (!hasAutoFocus(COMLibApp.getContext())) {
            return 0;
        } else {
            Camera.Parameters params = getParameters();
            return (params != null) ? params.getMaxNumFocusAreas() : -1;
        }
    }

    /**
     * Returns 0 both when zoom is unsupported and when the parameters cannot be read.
     */
    public int getMaxZoom() {
        if (!isZoomSupported()) {
            return 0;
        } else {
            Camera.Parameters params = getParameters();
            return (params != null) ? params.getMaxZoom() : 0;
        }
    }

    /**
     * Gets the current display orientation depending on which camera is active.
     *
     * @return the display orientation for the currently active camera
     */
    public int getCameraOrientation() {
        // An index that CameraUtils uses to pick quality: 1 only when the front camera is active
        // and the device has more than one camera.
        if (CameraUtils.getNumberOfCameras() == 1) return 0;
        return (state == CameraState.CAMERA_FRONT) ? 1 : 0;
    }

    /**
     * Check if there is a flash device available and capable to use it.
     *
     * @return true if a Flash light can be used
     */
    public boolean hasFlash() {
        // A flash counts only if a current mode exists, the supported modes are not just "off",
        // and the device reports FEATURE_CAMERA_FLASH. For example, ["off"] gives false and
        // ["off", "torch"] gives true.
        if (camera == null) return false;
        // Get camera parameters
        Camera.Parameters params = getParameters();
        // Validate camera parameters
        if (params == null || params.getFlashMode() == null) {
            return false;
        }
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        // Check if camera flash exists
        return supportedFlashModes != null && !supportedFlashModes.isEmpty() &&
                (supportedFlashModes.size() != 1 ||
                        !supportedFlashModes.get(0)
                                .equals(Camera.Parameters.FLASH_MODE_OFF)) &&
                COMLibApp.getContext().getPackageManager()
                        .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Check if face recognition is available in the current device.
     *
     * @return true is face recognition is available
     */
    public boolean hasFaceDetection() {
        if (camera == null) {
            UiLog.debug(tag, "camera not yet ready");
            return false;
        }
        Camera.Parameters params = getParameters();
        if (params == null) {
            UiLog.warnMessage(tag, "hasFaceRecognition | Invalid camera parameters");
            return false;
        }
        int maxNumDetectedFaces = params.getMaxNumDetectedFaces();
        UiLog.debug(tag, "maxNumDetectedFaces: " + maxNumDetectedFaces);
        // The camera must report at least one detectable face, and DeviceSupportManager must also
        // allow the feature.
        if (maxNumDetectedFaces > 0 && DeviceSupportManager.getInstance().isFaceDetectionSupported()) {
            UiLog.info(tag, "face detection available");
            return true;
        }
        UiLog.info(tag, "face detection not available");
        return false;
    }

    /**
     * Check if recording is available at the moment: there must be no active calls
     * and the device must not be silent.
     *
     * @return true if recording is available at the moment
     */
    public boolean isRecordingAvailable() {
        // Recording is blocked during any active call and while the device is silent.
        return !CallsManager.getInstance().hasActiveCall() && !CallUtils.SoundUtils.isDeviceSilent();
    }

    /**
     * Check if the zoom is supported.
     *
     * @return true or false depending on camera zoom support
     */
    public boolean isZoomSupported() {
        // Any failure to read the parameters counts as no zoom support.
        boolean hasZoomSupport = false;
        try {
            Camera.Parameters params = getParameters();
            if (params != null && params.isZoomSupported()) {
                hasZoomSupport = true;
            }
        } catch (Exception ex) {
            ex.getStackTrace();
        }
        return hasZoomSupport;
    }

    /**
     * Try to open the device camera.
     */
    public void openCamera() {
        // Any id other than 101, including the initial 0, opens the back camera.
        if (cameraId == 101) openFrontCamera();
        else openBackCamera();
    }

    /**
     * Restart the active camera preview.
     */
    public synchronized void restartPreview() {
        // Get the current camera preview state
        CameraState currentState = state;
        // Release the camera
        releaseCamera();
        // Restart preview
        if (currentState == CameraState.CAMERA_FRONT) {
            if (surfaceHolder == null) {
                showFrontTexturePreview(surfaceTexture);
            } else {
                showFrontPreview(surfaceHolder);
            }
        } else {
            if (surfaceHolder == null) {
                showBackTexturePreview(surfaceTexture);
            } else {
                showBackPreview(surfaceHolder);
            }
        }
    }

    /**
     * Try to release the camera.
     */
    public void releaseCamera() {
        // Releasing twice is harmless: after the first release, camera is null and the block is
        // skipped.
        try {
            if (camera != null) {
                // Stop and release the preview frame
                camera.stopPreview();
                // All callbacks and the texture are detached before release so that no frame is
                // delivered to a released camera.
                camera.setOneShotPreviewCallback(null);
                camera.setPreviewTexture(null);
                camera.setPreviewCallback(null);
                camera.setPreviewCallbackWithBuffer(null);
                // Release and track the objects
                camera.release();
                camera = null;
                state = CameraState.CAMERA_CLOSED;
            }
        } catch (IOException e) {
            UiLog.warnMessage(tag, "releaseCamera | Unable to release device camera: " + e.getLocalizedMessage());
        }
    }

    /**
     * Resume the camera preview.
     */
    public void resumePreview() {
        // Restarts the frames on the camera that is already open. Unlike the holder paths,
        // onPreviewStarted is not called here.
        if (camera == null) {
            UiLog.errorMessage(tag, "Unable to start camera preview. Object is null");
            return;
        }
        UiLog.debug(tag, "startCameraPreview | startPreview");
        camera.startPreview();
    }

    /**
     * Stop the face detection feature.
     */
    public void stopFaceDetection() {
        // Failures to stop face detection are logged and otherwise ignored.
        if (camera == null) return;
        try {
            camera.stopFaceDetection();
        } catch (Exception e) {
            UiLog.error(tag, "stopFaceDetection. Unable to stop face detection.", e);
        }
    }

    /**
     * When the front camera is active, switch the preview to the back camera.
     *
     * @return always false
     */
    public boolean refreshFrontPreview() {
        // The name refers to the current camera: a front preview is replaced by the back one.
        // Nothing happens in any other state.
        if (state == CameraState.CAMERA_FRONT) {
            if (surfaceHolder == null) {
                showBackTexturePreview(surfaceTexture);
            } else {
                showBackPreview(surfaceHolder);
            }
        }
        return false;
    }

    /**
     * When the back camera is active and a front camera exists, switch the preview to the front camera.
     *
     * @return always false
     */
    public boolean refreshBackPreview() {
        // Store the current state
        CameraState currentState = state;
        // A back preview is replaced by the front one, but only when the device reports a front
        // camera.
        if (hasFrontCamera(COMLibApp.getContext()) && currentState == CameraState.CAMERA_BACK) {
            if (surfaceHolder == null) {
                showFrontTexturePreview(surfaceTexture);
            } else {
                showFrontPreview(surfaceHolder);
            }
        }
        return false;
    }

    /**
     * Get the current quality
     */
    public abstract Quality getQuality();

    /**
     * Get the current camera operating mode
     */
    public abstract int getMode();

    /**
     * Return the current operation output path.
     *
     * @return a String with the output path for the current operation
     */
    public String getOutputPath() {
        return (outputFile != null) ? outputFile.getAbsolutePath() : null;
    }

    /**
     * Attempts to apply the given parameters to the given custom camera
     * instance.
     *
     * @param params             the parameters
     * @param displayOrientation the display orientation
     */
    public void applyParameters(Camera.Parameters params, int displayOrientation) {
        // displayOrientation is only used in this log message and is never applied.
        if (camera == null || params == null) {
            UiLog.errorMessage(tag, "Unable to set camera params. " +
                    "Camera=" + camera + " | params=" + params +
                    " | displayOrientation=" + displayOrientation);
            return;
        }
        try {
            // The camera rejects unsupported values with a RuntimeException. It is logged and the
            // previous parameters stay in force.
            camera.setParameters(params);
        } catch (RuntimeException ex) {
            UiLog.errorMessage(tag, "error setting camera params");
        }
    }

    /**
     * Get current custom camera instance parameters.
     *
     * @return the custom camera parameters
     */
    public Camera.Parameters getParameters() {
        // Reading parameters can throw once the camera is unusable. Callers get null and must
        // check for it.
        try {
            return (camera != null) ? camera.getParameters() : null;
        } catch (RuntimeException ex) {
            UiLog.error(tag, ex.toString(), ex);
            return null;
        }
    }

    /**
     * Get the size of the recorded file in bytes
     *
     * @return the file size in bytes, or 0 if there is no output file
     */
    public long getFileSize() {
        // File.length() is also 0 when the file does not exist yet.
        return outputFile != null ? outputFile.length() : 0;
    }

    /**
     * Show the back camera preview.
     */
    private void showBackPreview(SurfaceHolder holder) {
        if (openBackCamera() != null) {
            try {
                // Save the holder to keep track of the surface instance
                surfaceHolder = holder;
                // The preview is always turned 90 degrees, for portrait.
                camera.setDisplayOrientation(90);
                // Define the preview target surface
                camera.setPreviewDisplay(holder);
                // Attempts to start the camera preview
                UiLog.debug(tag, "displayCameraBackPreview | startPreview");
                camera.startPreview();
                state = CameraState.CAMERA_BACK;
                onPreviewStarted();
            } catch (IOException e) {
                UiLog.warnMessage(tag, "displayCameraBackPreview | Error display camera back preview:" + e.getMessage());
            }
        }
    }

    /**
     * Show the back camera preview.
     */
    private void showBackTexturePreview(SurfaceTexture texture) {
        if (openBackCamera() != null) {
            try {
                // Save the texture to keep track of the surface instance
                surfaceTexture = texture;
                // Define the preview target surface
                camera.setPreviewTexture(texture);

                // The texture paths neither start the preview nor call onPreviewStarted.
                state = CameraState.CAMERA_BACK;
            } catch (IOException e) {
                UiLog.warnMessage(tag, "startCameraBackPreview | Error set camera back preview: " + e.getMessage());
            }
        }
    }

    /**
     * Show the front camera preview.
     */
    private void showFrontTexturePreview(SurfaceTexture texture) {
        if (openFrontCamera() != null) {
            try {
                surfaceTexture = texture;
                // Define the preview target surface
                camera.setPreviewTexture(texture);
                state = CameraState.CAMERA_FRONT;
            } catch (IOException e) {
                UiLog.warnMessage(tag, "startCameraFrontPreview | Error set camera front preview: " + e.getMessage());
            }
        }
    }

    /**
     * Set the display orientation for the active camera.
     *
     * @param orientation the screen orientation
     */
    public void setDisplayOrientation(int orientation) {
        // Only valid while a camera is open.
        camera.setDisplayOrientation(orientation);
    }

    /**
     * Set the current zoom level.
     *
     * @param zoomLevel the zoom level
     */
    public void setZoom(int zoomLevel) {
        // Levels above the maximum are ignored rather than clamped. With a maximum of 30, a
        // request for 31 leaves the zoom unchanged.
        if (!isZoomSupported() || zoomLevel > getMaxZoom()) return;
        // Get current camera parameters
        Camera.Parameters params = getParameters();
        if (params == null) return;
        // Set zoom and apply parameters
        params.setZoom(zoomLevel);
        applyParameters(params, 0);
    }

    /**
     * Check if auto-focus is supported.
     *
     * @param context the application context
     * @return true if auto-focus is supported false otherwise
     */
    public boolean hasAutoFocus(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
    }

    /**
     * Forces the active camera to auto-focus.
     *
     * @param callback the auto-focus callback.
     */
    public void autoFocus(Camera.AutoFocusCallback callback) {
        // The camera itself is not checked. Any exception, including one from a missing camera, is
        // only logged.
        if (hasAutoFocus(COMLibApp.getContext())) {
            try {
                camera.autoFocus(callback);
            } catch (Exception ex) {
                UiLog.errorMessage(tag, ex.getMessage());
            }
        }
    }

    /**
     * Sets the auto-focus areas for the custom camera instance.
     *
     * @param area the underlying area matrix
     */
    public void setFocusArea(Camera.Area area) {
        // Skips when auto-focus is missing. The single area replaces any areas set before.
        if (getMaxFocusAreas() == 0) return;
        try {
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(area);
            // Get camera parameters
            Camera.Parameters params = getParameters();
            if (params == null) return;
            params.setFocusAreas(areas);
            applyParameters(params, 0);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    /**
     * Sets the flash strategy for the given custom camera instance given the
     * specified mode.
     *
     * @param flashMode one of Camera.Parameters.FLASH_MODE_AUTO, FLASH_MODE_OFF, FLASH_MODE_ON
     */
    public void setFlashMode(String flashMode) {
        // Modes the camera does not list are ignored. Unlike applyParameters, a rejection from
        // setParameters here is not caught.
        if (!hasFlash()) return;
        // Get camera parameters
        Camera.Parameters params = getParameters();
        if (params == null) return;
        // Get camera flash's modes
        List<String> supportedFlashModes = params.getSupportedFlashModes();
        // Set the passed flash mode only if it is supported
        if (supportedFlashModes != null && !supportedFlashModes.isEmpty() && supportedFlashModes.contains(flashMode)) {
            params.setFlashMode(flashMode);
            camera.setParameters(params);
        }
    }

    /**
     * Check this device has a camera
     *
     * @param context the application context
     * @return true if this device has a camera
     */
    public boolean hasCamera(Context context) {
        // FEATURE_CAMERA covers only a back-facing camera.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Choose the best matching picture size for the given camera parameters: a bigger size with
     * the preview's aspect ratio, else the size that matches the preview size exactly, else the
     * biggest size bigger than the preview.
     *
     * @param params  the Camera Parameters from which to extract the picture sizes
     * @return a Camera.Size object representing the best picture size
     * @throws IllegalStateException in case the configuration is invalid
     */
    public Camera.Size chooseBestPictureSize(Camera.Parameters params) throws IllegalStateException {
        // Throws IllegalStateException when params is null.
        if (params == null) {
            throw new IllegalStateException();
        }
        // Current preview size
        Camera.Size previewSize = params.getPreviewSize();
        float previewSizeRatio = previewSize.width / (float) previewSize.height;
        UiLog.debug(tag, "preview size: " + previewSize.width + ":" + previewSize.height);

        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        boolean foundBestSize = false;

        // Find the top matching picture size
        for (int i = sizes.size() - 1; i >= 0; i--) {
            Camera.Size size = sizes.get(i);
            UiLog.debug(tag, "size: " + size.width + ":" + size.height);
            // Maximum aspect ratio difference, in hundredths
            final int ASPECT_RATIO_EPSILON = 5;
            if (size.width * size.height > previewSize.width * previewSize.height &&
                    Math.abs((float) size.width / (float) size.height - previewSizeRatio) < ASPECT_RATIO_EPSILON / 100.0f) {
                previewSize = size;
                foundBestSize = true;
                break;
            }
        }
        // Not found, return the exact preview size match or find the biggest available picture size instead
        if (!foundBestSize) {
            // Fallback scan in list order: an exact preview match wins at once, otherwise the
            // largest area seen is kept. If no size is larger, the preview size itself is
            // returned.
            Camera.Size currentPreviewSize = params.getPreviewSize();
            for (Camera.Size size : sizes) {
                if (size.width == currentPreviewSize.width && size.height == currentPreviewSize.height) {
                    return size;
                }
                if (size.width * size.height > previewSize.width * previewSize.height) {
                    previewSize = size;
                }
            }
        }
        UiLog.debug(tag, "picture size: " + previewSize.width + ":" + previewSize.height);
        return previewSize;
    }

    /**
     * Set the URI values to which the recorded media should be saved.
     *
     * @param uri the URI to save the recorded media
     */
    public void setOutputUri(Uri uri) {
        // A null URI keeps the previous output file. The URI's path is used as a file path.
        if (uri != null) {
            outputFile = new File(uri.getPath());
        }
    }

    /**
     * Invoked on camera preview started.
     */
    public abstract void onPreviewStarted();
}
