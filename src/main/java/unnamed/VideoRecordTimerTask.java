/*
 * One-second tick for QuickShareFragment video recording, driven by videoTimerSeconds. Positive
 * values show a countdown, zero starts recording and stores the start time, and negative values
 * show the time elapsed since that start. Each run decrements the counter and reposts itself on
 * videoTimerHandler, so it keeps running until it is removed from that handler.
 */
package unnamed;

import android.os.SystemClock;

class VideoRecordTimerTask implements Runnable {

    final QuickShareFragment owner;

    VideoRecordTimerTask(final QuickShareFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UiLog.debug(owner.logTag, "startRecordVideoTimer | mVideoRecorderStartTime=" + owner.videoTimerSeconds);
        if (owner.videoTimerSeconds == 0) {
            owner.startRecordingVideo();
            // lastTouchTime is the baseline for later ticks. For example, a countdown of 3 shows
            // 3, 2 and 1, then recording starts at 0, and the next tick shows about 1000 ms.
            owner.lastTouchTime = SystemClock.uptimeMillis();
            owner.showRecordTimer(0L);
        } else if (owner.videoTimerSeconds < 0) {
            final long timestamp = SystemClock.uptimeMillis();
            owner.showRecordTimer(timestamp - owner.lastTouchTime);
        } else {
            owner.showVideoTimer(owner.videoTimerSeconds);
        }
        // Decrement timer value
        owner.videoTimerSeconds--;
        // Run again in one second
        owner.videoTimerHandler.postDelayed(this, 1000);
    }
}
