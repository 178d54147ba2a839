/*
 * Toolbar navigation click handler that finishes the owning AudioPlayerActivity, closing the
 * player screen.
 */
package com.calmetra.wmc.media.ui;

import android.view.View;

class AudioPlayerFinishListener implements View.OnClickListener {
    final AudioPlayerActivity activity;

    AudioPlayerFinishListener(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
