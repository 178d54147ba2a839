/*
 * Flips the chosen camera, covers the preview with the splash and hands the actual switch to a
 * background task.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

import unnamed.TaskExecutors;

class ToggleCameraClickListener implements View.OnClickListener {
    final CameraSetupTask setupTask;

    ToggleCameraClickListener(CameraSetupTask cameraSetupTask) {
        this.setupTask = cameraSetupTask;
    }

    @Override
    public void onClick(View view) {
        setupTask.fragment.isFrontCamera = !setupTask.fragment.isFrontCamera;
        // Disabling the button blocks a second flip while the switch is still pending; it is
        // turned back on elsewhere.
        setupTask.fragment.switchButton.setEnabled(false);
        setupTask.fragment.splashView.setVisibility(View.VISIBLE);
        setupTask.fragment.splashView.bringToFront();
        TaskExecutors.submitContacts(new ModeSwitchTask(this));
    }
}
