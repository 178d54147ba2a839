/*
 * A recording timer that runs every 500 ms while posted. It shows the time elapsed since
 * recordStartTime and, when a size limit is set, updates the progress. It posts itself again each
 * time, so it stops only when removed from mHandler.
 */
package com.calmetra.wmc.media.camera;

import android.os.SystemClock;

class RecordTimerRunnable implements Runnable {

    final CameraVideoFragment fragment;

    RecordTimerRunnable(CameraVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final long start = fragment.recordStartTime;
        // recordStartTime must come from the same uptimeMillis clock, which does not count deep
        // sleep.
        long millis = SystemClock.uptimeMillis() - start;

        fragment.updateTimerText(millis);

        if (fragment.sizeLimit > 0) {
            fragment.updateProgress();
        }
        fragment.mHandler.postDelayed(this, 500);
    }
}
