/*
 * Deferred reset posted by AudioPlayerControlsFragment.onProgressChanged2. In runOnFragment,
 * reached through FragmentSafeRunnable, it sets the seek bar back to 0 and shows the stored value
 * as the time label.
 */
package com.calmetra.wmc.media.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.MediaUtils;

class ProgressResetTask extends FragmentSafeRunnable {
    final AudioPlayerControlsFragment controlsFragment;
    /**
     * This holds the duration passed by onProgressChanged2, not a playback position, so the label
     * shows the total length after the reset.
     */
    final int position;

    ProgressResetTask(AudioPlayerControlsFragment fragment, BaseFragment baseFragment, int pos) {
        super(baseFragment);
        this.controlsFragment = fragment;
        this.position = pos;
    }

    @Override
    public void runOnFragment() {
        controlsFragment.seekBar.setProgress(0);
        controlsFragment.timerText.setText(MediaUtils.formatDuration(this.position));
    }
}
