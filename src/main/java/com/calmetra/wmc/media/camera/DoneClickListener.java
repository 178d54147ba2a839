/*
 * Handles the done button by disabling it, which blocks further clicks, and then saving the
 * captured photo through CameraPhotoSaveTask.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

import com.calmetra.wmc.sketch.SketchConstants;

class DoneClickListener implements View.OnClickListener {
    final CameraSetupTask setupTask;

    DoneClickListener(CameraSetupTask cameraSetupTask) {
        this.setupTask = cameraSetupTask;
    }

    @Override
    public void onClick(View view) {
        setupTask.fragment.doneButton.setEnabled(false);
        // With focusMode NONE the save ends as DONE; every other mode passes the photo on as EDIT.
        SketchConstants.EditState editState = (setupTask.fragment.focusMode == CaptureMode.NONE ? SketchConstants.EditState.DONE : SketchConstants.EditState.EDIT);
        new CameraPhotoSaveTask(setupTask.fragment, setupTask.fragment.capturedUri, setupTask.fragment.sketchComponent, editState).execute();
    }
}
