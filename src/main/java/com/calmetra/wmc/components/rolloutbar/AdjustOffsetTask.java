/*
 * Runnable posted after a bar is replaced in place; it resets the attached views' top margin to
 * the bar's current height.
 */
package com.calmetra.wmc.components.rolloutbar;

import android.view.View;

/**
 * Adjust content in response of a bar size change
 */
class AdjustOffsetTask implements Runnable {
    final RolloutBar bar;

    AdjustOffsetTask(RolloutBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        // Skipped mid-show, because the show animation's end sets these margins itself.
        if (bar.status != Status.STATUS_SHOWING && bar.status != Status.STATUS_INITIALIZED) {
            for (View v : bar.currentInfo.getViews()) {
                bar.setViewTopMargin(v, bar.getHeight());
            }
        }
    }
}
