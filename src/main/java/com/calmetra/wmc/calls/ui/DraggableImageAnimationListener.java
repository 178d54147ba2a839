/*
 * Animation update listener that copies each animated value, an Integer color, onto one radial
 * ring of the draggable image view.
 */
package com.calmetra.wmc.calls.ui;

import android.animation.ValueAnimator;

class DraggableImageAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final DraggableImageView view;
    final DraggableImageView.RadialRing ring;

    /**
     * Constructor
     *
     * @param draggableImageView  parent
     * @param ring          ring
     */
    DraggableImageAnimationListener(DraggableImageView draggableImageView, DraggableImageView.RadialRing ring) {
        this.view = draggableImageView;
        this.ring = ring;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be an Integer; the cast fails for any other value type.
        this.ring.setColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
