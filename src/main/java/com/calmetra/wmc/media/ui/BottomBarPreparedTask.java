/*
 * Runnable that AudioPlayerActivity.onStop2 passes to runOnUiThread; it rebuilds the bottom bar so
 * the play/pause icon matches the player.
 */
package com.calmetra.wmc.media.ui;

class BottomBarPreparedTask implements Runnable {
    final AudioPlayerActivity activity;

    BottomBarPreparedTask(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupBottomBar();
    }
}
