/*
 * Ends a focus cycle by hiding the indicator and clearing cameraReady, so FocusTouchListener
 * accepts the next tap.
 */
package com.calmetra.wmc.media.camera;

import android.view.View;

class HideFocusRunnable implements Runnable {
    final CameraAutoFocusListener holder;

    HideFocusRunnable(CameraAutoFocusListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fragment.focusIndicator.setVisibility(View.GONE);
        holder.fragment.cameraReady = false;
    }
}
