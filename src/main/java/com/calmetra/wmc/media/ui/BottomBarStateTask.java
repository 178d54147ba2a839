/*
 * Runnable that AudioPlayerActivity.onPause2 passes to runOnUiThread; it rebuilds the bottom bar
 * so the play/pause icon matches the player.
 */
package com.calmetra.wmc.media.ui;

class BottomBarStateTask implements Runnable {
    final AudioPlayerActivity activity;

    BottomBarStateTask(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setupBottomBar();
    }
}
