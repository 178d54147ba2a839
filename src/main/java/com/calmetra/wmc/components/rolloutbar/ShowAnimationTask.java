/*
 * Posted by showNext, it places the bar one height above its slot with the views at margin zero,
 * then slides the bar and its visible views down by that height; ShowAnimationListener finishes
 * the layout.
 */
package com.calmetra.wmc.components.rolloutbar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows a rollout bar
 */
class ShowAnimationTask implements Runnable {
    final RolloutBar bar;

    ShowAnimationTask(RolloutBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.setViewTranslationY(bar, -bar.getHeight());

        for (View v : bar.currentInfo.getViews()) {
            bar.setViewTopMargin(v, 0);
        }

        // Example: a 120px bar starts at translationY -120 and animates by +120, so it ends in its
        // slot.
        Animation showAnimation = new TranslateAnimation(0, 0, 0, bar.getHeight());
        showAnimation.setDuration(RolloutBar.ANIMATION_DURATION);
        showAnimation.setFillEnabled(true);
        showAnimation.setFillAfter(true);
        showAnimation.setAnimationListener(new ShowAnimationListener(this));
        bar.startAnimation(showAnimation);
        for (View v : bar.currentInfo.getViews()) {
            if (v.getVisibility() == View.VISIBLE) {
                v.startAnimation(showAnimation);
            }
        }
    }
}
