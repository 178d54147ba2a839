/*
 * A timer that reposts itself and shows the elapsed recording time about once a second.
 */
package com.calmetra.wmc.calls.postcall;

import android.os.SystemClock;

import unnamed.MediaUtils;

class CallTimerTask implements Runnable {

    final PostCallFragment activity;

    CallTimerTask(PostCallFragment activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long startTime = activity.recordStartTime;
        if (!activity.isCancelling) {
            // recordStartTime must be on the uptime clock; for example, a start 65000 ms earlier
            // passes 65000 to formatDuration.
            long millis = SystemClock.uptimeMillis() - startTime;
            activity.recordTimer.setText(MediaUtils.formatDuration(millis));
        }

        // It reposts even while cancelling, so the loop keeps going until its callbacks are
        // removed from the handler.
        activity.handler.postDelayed(this, 1000);
    }
}
