package com.calmetra.wmc.media.camera;

import android.view.View;

/**
 * Event listener triggered when the user clicks on the option button (Retake).
 */
class OptionClickListener implements View.OnClickListener {

    final CameraSetupRunnable owner;

    OptionClickListener(CameraSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Retake does no work of its own and leaves everything to the fragment's resetCamera.
        owner.fragment.resetCamera();
    }
}
