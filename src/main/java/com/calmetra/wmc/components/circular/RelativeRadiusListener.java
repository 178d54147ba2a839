/*
 * Records each animated radius on the layout. startReveal resumes from it, and the end listener
 * treats a match with the target radius as a finished reveal.
 */
package com.calmetra.wmc.components.circular;

import android.animation.ValueAnimator;

/**
 * Stores the animated radius of {@link CircularRevealRelativeLayout}
 */
class RelativeRadiusListener implements ValueAnimator.AnimatorUpdateListener {

    final CircularRevealRelativeLayout layout;

    RelativeRadiusListener(CircularRevealRelativeLayout relative) {
        layout = relative;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.startRadius = (Integer) animation.getAnimatedValue();
    }
}
