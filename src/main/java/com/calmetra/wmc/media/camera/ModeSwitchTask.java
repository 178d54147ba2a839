/*
 * Runs on the worker that ToggleCameraClickListener submits, after it has flipped isFrontCamera.
 */
package com.calmetra.wmc.media.camera;

import unnamed.BaseRunnable;

class ModeSwitchTask extends BaseRunnable {
    final ToggleCameraClickListener toggleListener;

    ModeSwitchTask(ToggleCameraClickListener toggleCameraClickListener) {
        this.toggleListener = toggleCameraClickListener;
    }

    @Override
    public void run() {
        // The facing state is read here, not on the click, and then posted together with the
        // switch button.
        CameraController.CameraState cameraState = toggleListener.setupTask.fragment.getCameraFacing();
        toggleListener.setupTask.fragment.postCameraTask(toggleListener.setupTask.fragment.switchButton, cameraState);
    }
}
