/*
 * Click listener that advances the fragment's flash mode through cycleFlashMode on every tap.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

class ShutterClickListener implements View.OnClickListener {

    final CameraPhotoFragment fragment;

    ShutterClickListener(CameraPhotoFragment cameraPhotoFragment) {
        this.fragment = cameraPhotoFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.cycleFlashMode();
    }
}
