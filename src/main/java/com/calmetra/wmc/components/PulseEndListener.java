package com.calmetra.wmc.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts the pulse again when it ends, while the view is still pulsing.
 */
final class PulseEndListener extends AnimatorListenerAdapter {
    private final PulseImageView view;

    PulseEndListener(PulseImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.active && view.isAttachedToWindow()) {
            view.startPulse();
        } else {
            view.invalidate();
        }
    }
}
