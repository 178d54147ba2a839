/*
 * Reacts to a FAB's show/hide animation. The FAB is made visible as soon as the animation starts.
 * On devices older than Lollipop, it is also raised above its siblings when the animation's value
 * reaches exactly 1.
 */
package com.calmetra.wmc.components.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;

import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Helper class implementing {@link android.animation.Animator.AnimatorListener} that is utilized in
 * {@link CustomFabContainer} whenever an animation ends.
 *
 */
class FabAnimationEndListener extends AnimatorListenerAdapter {

    final CustomFabContainer container;

    final CustomFab fab;

    FabAnimationEndListener(CustomFabContainer container,
            CustomFab fab) {
        this.container = container;
        this.fab = fab;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The animator must be a ValueAnimator that produces float values, or the casts here throw
        // ClassCastException.
        ValueAnimator valueAnimator = (ValueAnimator) animation;
        if (!CompatibilityUtils.isSdkVersionAtLeast(
                Build.VERSION_CODES.LOLLIPOP)) {
            float value = (float) valueAnimator.getAnimatedValue();
            if (value == 1F) {
                // Only done on pre-Lollipop devices.
                fab.bringToFront();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Visibility is set at the start so the FAB is drawn from the animation's first frame.
        fab.setVisibility(View.VISIBLE);
    }
}
