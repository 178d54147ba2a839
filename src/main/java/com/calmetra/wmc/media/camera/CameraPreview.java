/*
 * Shows the live camera image on a TextureView and drives a CameraController through opening,
 * configuring and releasing the camera as the view's surface texture appears and goes away. When
 * the surface becomes available, a camera mode is picked and openCamera runs a fixed sequence:
 * start the controller preview, pick a preview size, pass that size to the enclosing
 * CameraPreviewContainer for layout, apply the parameters and resume the preview. After that it
 * sets up face detection and reports readiness to an optional CameraModeListener. Destroying the
 * surface, directly or through resetPreview, stops face detection and releases the camera.
 */
package com.calmetra.wmc.media.camera;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.TextureView;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.PermissionUtils;

import java.util.List;

import unnamed.CallUtils;
import unnamed.UiLog;

/**
 * Implementation of the preview of the camera, similar to a camera viewfinder.
 *
 */
public class CameraPreview extends TextureView implements
        TextureView.SurfaceTextureListener,
        CameraMarker {

    FaceDetectionListener faceDetectorListener;

    private final String tag = "CameraPreview";

    private CameraController cameraController;
    private CameraPreviewContainer container;
    private CameraModeListener cameraReadyCallback;
    /**
     * started flips to true on the first successful openCamera and goes back to false only in
     * resetPreview; it decides which callback notifyCameraReady fires.
     */
    private boolean faceDetectionEnabled, started = false;
    /**
     * Assigned only in resumePreview and stays 0 until then; startPreview reads it to decide
     * whether face detection is turned on.
     */
    private int cameraFacing;

    /**
     * Both stay -1 until configurePreviewSize first runs, so the getCameraPreview getters return
     * -1 before any successful configuration.
     */
    private int previewWidth = -1;
    private int previewHeight = -1;

    public CameraPreview(Context context) {
        super(context);
    }

    /**
     * The view registers itself for surface events and becomes a child of the container, whose
     * onLayout sizes and positions its first child.
     */
    public CameraPreview(Context context,
                         CameraController cameraController,
                         CameraPreviewContainer container,
                         boolean useFaceDetection) {
        super(context);
        this.cameraController = cameraController;
        this.container = container;
        faceDetectionEnabled = useFaceDetection;
        setSurfaceTextureListener(this);
        container.addView(this);
    }

    /**
     * Only the first call after construction or resetPreview reports onCameraStarted; every later
     * call reports onCameraStopped with the controller state. The flag changes even when no
     * callback is set.
     */
    private void notifyCameraReady() {
        if (started) {
            if (cameraReadyCallback != null) {
                cameraReadyCallback.onCameraStopped(cameraController.state);
            }
        } else {
            started = true;
            if (cameraReadyCallback != null) {
                cameraReadyCallback.onCameraStarted(cameraController.state);
            }
        }
    }

    /**
     * Dereferences cameraController.camera, so it is only called from openCamera after the camera
     * object has been checked for null.
     */
    private void setupFaceDetection() {
        if (faceDetectionEnabled && cameraController.hasFaceDetection()) {
            cameraController.camera.setFaceDetectionListener(new CameraFaceDetectionListener(this));
        }
    }

    private void stopFaceDetection() {
        if (faceDetectionEnabled && cameraController.hasFaceDetection()) {
            cameraController.stopFaceDetection();
        }
    }

    /**
     * The controller camera is reopened first; the mode passed on is 101 when the controller
     * orientation equals CAMERA_FACING_FRONT and 100 otherwise.
     */
    void restartPreview() {
        cameraController.openCamera();
        openCamera(getSurfaceTexture(), cameraController.getCameraOrientation() == Camera.CameraInfo.CAMERA_FACING_FRONT ? 101 : 100);
    }

    /**
     * Failures are logged and swallowed, so openCamera still goes on to notifyCameraReady.
     */
    public void startFaceDetection() {
        try {
            if (cameraController.camera != null && faceDetectionEnabled && cameraController.hasFaceDetection()) {
                cameraController.camera.startFaceDetection();
            }
        } catch (Exception e) {
            UiLog.errorMessage(tag, "Unable to start camera preview " + e);
        }
    }

    /**
     * The controller orientation is passed directly as the mode, and then stored in cameraFacing
     * for later startPreview calls.
     */
    public void resumePreview() {
        openCamera(getSurfaceTexture(), cameraController.getCameraOrientation());
        cameraFacing = cameraController.getCameraOrientation();
    }

    public int getCameraPreviewHeight() {
        UiLog.debug(tag, "current camera preview height: " + previewHeight);
        return previewHeight;
    }

    public int getCameraPreviewWidth() {
        UiLog.debug(tag, "current camera preview width: " + previewWidth);
        return previewWidth;
    }

    public int getPreviewHeight() {
        return getHeight();
    }

    public int getPreviewLeft() {
        return getLeft();
    }

    public int getPreviewTop() {
        return getTop();
    }

    public int getPreviewWidth() {
        return getWidth();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The surface dimensions are ignored here; the preview size comes from
        // configurePreviewSize.
        startPreview(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        //listener when the preview size is changed.
        cameraController.onPreviewStarted();

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        stopFaceDetection();
        cameraController.releaseCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Sets a {@link CameraModeListener} to be invoked when preview is displayed.
     *
     * @param cameraReadyCallback a {@link CameraModeListener} to be invoked when preview has started.
     */
    public void setCameraReadyCallback(CameraModeListener cameraReadyCallback) {
        this.cameraReadyCallback = cameraReadyCallback;
    }

    /**
     * Sets a {@link FaceDetectionListener} to be notified in face detection events.
     *
     * @param faceDetectorListener {@link FaceDetectionListener} to be notified in face detection events
     */
    public void setFaceDetectorListener(FaceDetectionListener faceDetectorListener) {
        this.faceDetectorListener = faceDetectorListener;
    }

    public void getVisibleRect(Rect rect) {
        getGlobalVisibleRect(rect);
    }

    /**
     * Closes the camera preview and makes any needed internal cleanup.
     */
    void resetPreview() {
        // Reuses the destroy path to stop face detection and release the camera; clearing started
        // makes the next successful open report onCameraStarted again.
        onSurfaceTextureDestroyed(getSurfaceTexture());
        started = false;
    }

    private void startPreview(SurfaceTexture surfaceTexture) {
        // Face detection is forced on once cameraFacing equals CAMERA_FACING_FRONT and is never
        // switched back off here.
        faceDetectionEnabled = faceDetectionEnabled || cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The mode is 101 when (front camera present or no camera) and (face detection on ? front
        // camera present : no camera); otherwise 100. For example, face detection off on a device
        // with a camera gives 100, and face detection on with a front camera gives 101.
        openCamera(surfaceTexture,
                   ((cameraController.hasFrontCamera(getContext())) || (!cameraController.hasCamera(getContext())))
                   && (!faceDetectionEnabled ? !cameraController.hasCamera(getContext()) : cameraController.hasFrontCamera(getContext()))
                           ? 101
                           : 100);
    }

    private void openCamera(SurfaceTexture surfaceTexture, int mode) {
        // The controller opens and starts the preview first, so camera and parameters are only
        // checked afterwards.
        cameraController.startPreview(mode, surfaceTexture);

        Camera camera = cameraController.camera;
        if (camera == null) {
            UiLog.errorMessage(tag, "invalid camera object, impossible to use camera service");

            // With no camera object, the CAMERA permission is requested with request code 56 if it
            // is missing, and setup stops without notifying the callback.
            if (!PermissionUtils.areAllPermissionsGrantedFor(getContext(), Manifest.permission.CAMERA)) {
                PermissionUtils.requestPermissions(56, BaseActivity.getCurrentActivity(), Manifest.permission.CAMERA);
            }

            return;
        }

        // Null parameters show the camera-unavailable dialog and end setup before any size or
        // orientation is applied.
        if (cameraController.getParameters() == null) {
            UiLog.debug(tag, "Invalid camera parameters.");
            CallUtils.DeviceCamera.showCameraUnavailableDialog();
            return;

        }
        //Initialize cameraController with the necessary parameters
        Camera.Parameters parameters = cameraController.getParameters();
        // Besides changing the parameters, this pushes the chosen size to the container and stores
        // previewWidth/previewHeight before the parameters are applied.
        parameters = configurePreviewSize(parameters);
        //Apply parameters
        cameraController.applyParameters(parameters, 0);

        // Display orientation uses the rotation helper with true, while the picture rotation in
        // configurePreviewSize uses false.
        cameraController.setDisplayOrientation(CameraUtils.getCameraRotationDegrees(cameraController.getCameraOrientation(), true));
        try {
            // Explicitly start the preview
            cameraController.resumePreview();
        } catch (final Exception e) {

            UiLog.error(tag, "an exception occurred while initializing camera preview, impossible to use camera service", e);
            CallUtils.DeviceCamera.showCameraUnavailableDialog();
            return;
        }

        // Reached only when resumePreview did not throw; the face detection and ready notification
        // below depend on a running preview.
        cameraController.onPreviewStarted();
        //Setup face detection
        setupFaceDetection();
        //Start face detection
        startFaceDetection();
        notifyCameraReady();
    }

    /**
     * Preview sizes are matched against a target that defaults to the screen size and is replaced
     * by the camcorder profile frame size when a quality and profile exist. For example, a profile
     * of 1280x720 makes the target 1280x720 whatever the screen size is.
     */
    private Camera.Parameters configurePreviewSize(Camera.Parameters parameters) {
        int rotation = CameraUtils.getCameraRotationDegrees(cameraController.getCameraOrientation(), false);

        CameraController.Quality quality = cameraController.getQuality();

        Point screenSize = AppUtils.getScreenSize(getContext());
        int screenWidth = screenSize.x, screenHeight = screenSize.y;

        if (quality != null) {
            // Use dimensions given by CamcorderProfile
            CamcorderProfile camcorderProfile = CameraUtils.getCamcorderProfile(quality, cameraController.getCameraOrientation());
            if (camcorderProfile != null) {
                UiLog.debug(tag, "profile: " + quality + " profile width: " + camcorderProfile.videoFrameWidth + " height: " + camcorderProfile.videoFrameHeight);
                screenWidth = camcorderProfile.videoFrameWidth;
                screenHeight = camcorderProfile.videoFrameHeight;
            }
        }

        // retainAll narrows the preview list in place to sizes that are also video sizes
        // (Camera.Size equality compares width and height); a null or empty video list leaves
        // every preview size.
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();
        if (supportedVideoSizes != null && !supportedVideoSizes.isEmpty()) {
            // Remove all preview sizes which are not included in the supported video sizes list
            previewSizes.retainAll(supportedVideoSizes);
        }

        // The size chosen here sets the camera parameters, the container layout and the stored
        // preview dimensions.
        Camera.Size previewSize = CameraUtils.getOptimalPreviewSize(previewSizes, screenWidth, screenHeight, true);
        UiLog.debug(tag, "use preview size, width " + previewSize.width + " height: " + previewSize.height);

        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // Parameters.setRotation sets the rotation recorded for captured pictures, not the
        // on-screen preview.
        parameters.setRotation(rotation);

        int mode = cameraController.getMode();
        UiLog.debug(tag, "use preview container mode: " + mode);
        // The controller mode becomes the container's displayMode, which chooses between its two
        // layout rules.
        container.setPreviewSize(previewSize, rotation, mode);

        this.previewWidth = previewSize.width;
        this.previewHeight = previewSize.height;

        return parameters;
    }
}
