/*
 * Ticks once a second: shows the time since the fragment's recording start unless trash is
 * selected, then always reposts itself on the fragment's handler.
 */
package unnamed;

import android.os.SystemClock;

class ElapsedTimeUpdater implements Runnable {

  ElapsedTimeUpdater(QuickShareFragment fragment) {
    owner = fragment;
  }

  final QuickShareFragment owner;

  @Override
  public void run() {
    final long startTimestamp = owner.recordStartTime;
    if (!owner.trashSelected) {
      owner.showAudioTimer(SystemClock.uptimeMillis() - startTimestamp);
    }
    owner.audioTimerHandler.postDelayed(this, 1000);
  }
}
