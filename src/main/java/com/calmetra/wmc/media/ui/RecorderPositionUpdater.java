/*
 * Self-reposting tick that drives the recorder screen. Each run subtracts the waveform's animation
 * speed from two countdown fields on the fragment, refreshes elapsed time about every 1000 and
 * progress about every 250, and feeds the current amplitude to the waveform. It then reposts
 * itself after that same speed.
 */
package com.calmetra.wmc.media.ui;

import android.os.SystemClock;

import unnamed.SingletonHolder;

class RecorderPositionUpdater implements Runnable {
    final AudioRecorderFragment fragment;

    RecorderPositionUpdater(AudioRecorderFragment recorderFragment) {
        this.fragment = recorderFragment;
    }

    @Override
    public void run() {
        // Elapsed time is measured on the uptime clock against fragment.startTime, matching
        // SystemClock.uptimeMillis used for scheduling.
        long time = SystemClock.uptimeMillis() - fragment.startTime;
        fragment.updateIntervalMs -= fragment.waveForm.getAnimationSpeed();
        // With an animation speed of 50, the countdown goes 1000, 950, … and setElapsed fires on
        // the 20th tick. Resetting to 1000 drops any negative remainder.
        if (fragment.updateIntervalMs <= 0) {
            fragment.setElapsed(time);
            // Reset timer value
            fragment.updateIntervalMs = 1000;
        }

        fragment.postDelayMs -= fragment.waveForm.getAnimationSpeed();
        // With speed 50, updateProgress fires every 5th tick, since 250 / 50 = 5.
        if (fragment.postDelayMs <= 0) {
            fragment.updateProgress(time);
            // Reset timer value
            fragment.postDelayMs = 250;
        }
        fragment.waveForm.addAmplitude(SingletonHolder.getInstance().getAmplitude());
        // The runnable reposts itself, so the loop only ends if it is removed from mHandler.
        fragment.mHandler.postDelayed(this, fragment.waveForm.getAnimationSpeed());
    }
}
