package com.calmetra.wmc.components.circular;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;

import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Notifies {@link CircularRevealRelativeLayout} end reveal animation
 */
class RelativeRevealEndListener extends AnimatorListenerAdapter {

    final CircularRevealRelativeLayout layout;
    final AnimatorListenerAdapter endListener;

    /**
     * The radius this run heads to; the stored radius equals it only when no newer reveal cut this
     * one short.
     */
    final int targetRadius;

    RelativeRevealEndListener(CircularRevealRelativeLayout relative,
                          AnimatorListenerAdapter endAnimationListener,
                          int pendingRadius) {
        super();
        layout = relative;
        endListener = endAnimationListener;
        targetRadius = pendingRadius;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // Detach this listener from the finished animator
        layout.revealAnimator.removeListener(this);

        // Restore the original layer type
        layout.setLayerType(layout.originalLayerType, null);

        // If the startRadius hasn't changed it means that the startReveal call hasn't cancelled
        // this animation so it's safe to assume that there are no pending animations
        if (endListener != null && layout.startRadius == targetRadius) {
            // All are cleared back to -1, so the next reveal uses its own start radius and colors
            // instead of leftovers, and the finished layout is drawn without the circle and clip.
            layout.startRadius = -1;
            layout.currentColor = -1;
            layout.setRadius(-1);
            endListener.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        // Below API 18 the animation is drawn with a software layer
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            // Canvas.clipPath is not supported on hardware-accelerated canvases before API 18, so
            // the clip in drawChild needs a software layer there.
            layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The start is always forwarded, while the end is forwarded only when the target was
        // reached.
        if (endListener != null) {
            endListener.onAnimationStart(animation);
        }
    }

}
