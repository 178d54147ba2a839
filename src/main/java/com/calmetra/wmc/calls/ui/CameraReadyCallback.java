package com.calmetra.wmc.calls.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the outgoing CS call overlay: a touch stops the fade-out and shows the overlay fully,
 * and lifting the finger starts the fade-out again.
 */
class CameraReadyCallback implements View.OnTouchListener {

    final CallCsOverlayView overlay;

    CameraReadyCallback(CallCsOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                overlay.cancelFadeAnimation();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overlay.startFadeOutAnimation();
                break;
            default:
                break;
        }
        return false;
    }
}
