/*
 * When the hide animation ends, moves the bar up by its height, zeroes the views' top margins,
 * marks it hidden, notifies, cancels the hide timer and schedules the next queued bar.
 */
package com.calmetra.wmc.components.rolloutbar;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final RolloutBar bar;

    HideAnimationListener(RolloutBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Ignore
    }

    @Override
    public void onAnimationEnd(Animation a) {
        // The fixed translation set next replaces the animation's fill-after.
        a.setFillAfter(false);
        bar.setViewTranslationY(bar, -bar.getHeight());
        for (View v : bar.currentInfo.getViews()) {
            bar.setViewTopMargin(v, 0);
        }
        bar.status = Status.STATUS_HIDDEN;
        bar.notifyStatus();
        bar.cancelHide();
        if (bar.queue.size() > 0) {
            bar.scheduleNext();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Ignore
    }
}
