/*
 * Tracks the call head's animation state: while an animation runs it marks the view as animating
 * and turns gesture exclusion off, then restores both and schedules a position save.
 */
package com.calmetra.wmc.overlayengine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener used for the overlay animations
 */
class OverlayAnimatorListener extends AnimatorListenerAdapter {

    final CallHeadView overlay;

    OverlayAnimatorListener(CallHeadView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        overlay.animating = true;
        overlay.gestureExclusionEnabled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        overlay.animating = false;
        overlay.gestureExclusionEnabled = true;

        // Detaches every listener so that this animator makes no further callbacks if it is
        // reused.
        animation.removeAllListeners();

        // Save the position a second after the animation ends
        if (overlay.mHandler != null) {
            // The save runs about one second later on the view's handler.
            overlay.mHandler.postDelayed(new AnimationEndRunnable(this), 1000L);
        }
    }
}
