/*
 * Click listener that CameraSetupTask sets on takePictureButton; each click asks the fragment to
 * take a picture.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

class OwnerClickListener implements View.OnClickListener {
    final CameraSetupTask setupTask;

    OwnerClickListener(CameraSetupTask cameraSetupTask) {
        this.setupTask = cameraSetupTask;
    }

    @Override
    public void onClick(View view) {
        setupTask.fragment.takePicture();
    }
}
