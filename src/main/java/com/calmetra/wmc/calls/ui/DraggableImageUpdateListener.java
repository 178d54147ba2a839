/*
 * Animation update listener that grows or shrinks one radial ring. On each frame it sets the
 * ring's radius from the animated Integer and then invalidates the view.
 */
package com.calmetra.wmc.calls.ui;

import android.animation.ValueAnimator;

class DraggableImageUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DraggableImageView view;
    final DraggableImageView.RadialRing ring;

    /**
     * Constructor
     *
     * @param draggableImageView  parent
     * @param ring          ring
     */
    DraggableImageUpdateListener(DraggableImageView draggableImageView, DraggableImageView.RadialRing ring) {
        this.view = draggableImageView;
        this.ring = ring;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.ring.setRadius(((Integer) valueAnimator.getAnimatedValue()).intValue());
        // Invalidating asks the view to redraw, so the new radius is painted.
        this.view.invalidate();
    }
}
