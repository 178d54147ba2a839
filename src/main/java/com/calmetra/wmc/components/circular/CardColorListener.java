/*
 * Copies each animated ARGB value from the reveal color animator into the card's current color and
 * circle paint, so a later collapse starts from the shown color.
 */
package com.calmetra.wmc.components.circular;

import android.animation.ValueAnimator;

/**
 * Applies the animated color to the circle of {@link CircularRevealCardView}
 */
class CardColorListener implements ValueAnimator.AnimatorUpdateListener {

    final CircularRevealCardView cardView;

    CardColorListener(CircularRevealCardView view) {
        cardView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        cardView.currentColor = (Integer) animation.getAnimatedValue();
        cardView.circlePaint.setColor(cardView.currentColor);
    }
}
