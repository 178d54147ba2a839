/*
 * Fakes a tap at the centre of the preview container by dispatching a synthetic ACTION_UP event;
 * CameraSetupTask posts it in selfie-sticker mode.
 */
package com.calmetra.wmc.media.camera;

import android.os.SystemClock;
import android.view.MotionEvent;

class CenterTouchRunnable implements Runnable {
    final CameraSetupTask setupTask;

    CenterTouchRunnable(CameraSetupTask cameraSetupTask) {
        this.setupTask = cameraSetupTask;
    }

    @Override
    public void run() {
        // The division is done on ints before widening, so odd sizes round down: a width of 1081
        // gives 540.0.
        float width = setupTask.fragment.previewContainer.getWidth() / 2;
        float height = setupTask.fragment.previewContainer.getHeight() / 2;
        // The event time is set 100 ms after the down time passed to obtain.
        long eventTime = SystemClock.uptimeMillis() + 100;
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), eventTime, MotionEvent.ACTION_UP, width, height, 0);
        setupTask.fragment.previewContainer.dispatchTouchEvent(motionEvent);
    }
}
