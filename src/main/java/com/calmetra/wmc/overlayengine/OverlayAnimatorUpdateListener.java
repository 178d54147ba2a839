package com.calmetra.wmc.overlayengine;

import android.animation.ValueAnimator;

/**
 * Animator update listener used to move the overlay during an animation
 */
class OverlayAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CallHeadView overlay;

    OverlayAnimatorUpdateListener(CallHeadView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator is expected to produce float values, which are used as the x coordinate.
        float animatedX = (float) valueAnimator.getAnimatedValue();
        // Outside grid mode the y position comes from getOrientation().
        int animatedY = overlay.getOrientation();

        // Updates y position along the fitted drag path, when there is one
        if (overlay.dragState.regression != null) {
            animatedY = overlay.dragState.predictPosition((int) animatedX);
            // Falls back to the current value if the y position is invalid
            if (animatedY == Integer.MIN_VALUE) {
                animatedY = overlay.getOrientation();
            }
        }

        // The cast truncates toward zero, e.g. 12.7 becomes 12.
        overlay.setPositionX((int) animatedX);
        overlay.setPositionY(animatedY);

        overlay.hide();
    }
}
