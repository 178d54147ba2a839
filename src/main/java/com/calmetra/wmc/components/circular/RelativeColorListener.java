/*
 * Copies each animated ARGB value into the layout's current color and circle paint, and
 * startReveal later reads that color as the start of a collapse.
 */
package com.calmetra.wmc.components.circular;

import android.animation.ValueAnimator;

class RelativeColorListener implements ValueAnimator.AnimatorUpdateListener {

    final CircularRevealRelativeLayout layout;

    RelativeColorListener(CircularRevealRelativeLayout relative) {
        layout = relative;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.currentColor = (Integer) animation.getAnimatedValue();
        layout.circlePaint.setColor(layout.currentColor);
    }
}
