/*
 * Records each animated radius on the card, where the next startReveal resumes from it and the end
 * listener compares it with the target radius.
 */
package com.calmetra.wmc.components.circular;

import android.animation.ValueAnimator;

/**
 * Stores the animated radius of {@link CircularRevealCardView}
 */
class CardRadiusListener implements ValueAnimator.AnimatorUpdateListener {

    final CircularRevealCardView cardView;

    CardRadiusListener(CircularRevealCardView view) {
        cardView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        cardView.startRadius = (Integer) animation.getAnimatedValue();
    }
}
