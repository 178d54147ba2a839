/*
 * Click listener on switchButton that saves the captured photo through CameraPhotoSaveTask, always
 * with EDIT state whatever the focus mode, and without disabling the button.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

import com.calmetra.wmc.sketch.SketchConstants;

class EditClickListener implements View.OnClickListener {
    final CameraSetupTask setupTask;

    EditClickListener(CameraSetupTask cameraSetupTask) {
        this.setupTask = cameraSetupTask;
    }

    @Override
    public void onClick(View view) {
        new CameraPhotoSaveTask(setupTask.fragment, setupTask.fragment.capturedUri, setupTask.fragment.sketchComponent, SketchConstants.EditState.EDIT).execute();
    }
}
