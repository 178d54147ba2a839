package com.calmetra.wmc.media.camera;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {
    final CameraSetupTask setupTask;

    CaptureClickListener(CameraSetupTask cameraSetupTask) {
        this.setupTask = cameraSetupTask;
    }

    @Override
    public void onClick(View view) {
        // Wired to the filter button in CameraSetupTask. It opens or closes the filter toolbox.
        setupTask.fragment.toggleFilterToolbox();
    }
}
