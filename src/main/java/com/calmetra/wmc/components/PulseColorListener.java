package com.calmetra.wmc.components;

import android.animation.ValueAnimator;

/**
 * Fades one ring of the pulse in and out and redraws the view.
 */
final class PulseColorListener implements ValueAnimator.AnimatorUpdateListener {
    private final PulseImageView view;
    private final PulseImageView.PulseRing ring;

    PulseColorListener(PulseImageView view, PulseImageView.PulseRing ring) {
        this.view = view;
        this.ring = ring;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ring.setPaintColor((Integer) animation.getAnimatedValue());
        view.invalidate();
    }
}
