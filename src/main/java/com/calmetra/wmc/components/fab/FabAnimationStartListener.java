package com.calmetra.wmc.components.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Helper class implementing {@link android.animation.Animator.AnimatorListener} that is utilized in
 * {@link CustomFabContainer} whenever an animation starts.
 *
 */
class FabAnimationStartListener extends AnimatorListenerAdapter {

    final CustomFabContainer container;

    final boolean visible;

    FabAnimationStartListener(CustomFabContainer container, boolean visible) {
        this.container = container;
        this.visible = visible;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Only a hiding animation raises the main FAB, so it is drawn above the items while they
        // animate.
        if (!visible) {
            container.mainFab.bringToFront();
        }
    }
}
