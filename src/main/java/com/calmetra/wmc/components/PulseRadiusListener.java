package com.calmetra.wmc.components;

import android.animation.ValueAnimator;

/**
 * Grows one ring of the pulse and redraws the view.
 */
final class PulseRadiusListener implements ValueAnimator.AnimatorUpdateListener {
    private final PulseImageView view;
    private final PulseImageView.PulseRing ring;

    PulseRadiusListener(PulseImageView view, PulseImageView.PulseRing ring) {
        this.view = view;
        this.ring = ring;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ring.setRadius((Integer) animation.getAnimatedValue());
        view.invalidate();
    }
}
