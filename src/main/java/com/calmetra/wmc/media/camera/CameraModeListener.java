package com.calmetra.wmc.media.camera;

/**
 * The interface used to notify the Camera Controller states
 */
public interface CameraModeListener {

    /**
     * The interface method to get the started event
     */
    void onCameraStarted(CameraController.CameraState state);

    /**
     * The interface method to get the stopped event
     */
    void onCameraStopped(CameraController.CameraState state);
}
