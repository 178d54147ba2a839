/*
 * Chains the ring animation after another animator. The start callback flags the view's rings as
 * prepared, and the end callback starts the view's ring animator set only when that flag is set.
 */
package com.calmetra.wmc.calls.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DraggableImageAnimatorListener extends AnimatorListenerAdapter {
    final DraggableImageView view;

    /**
     * Constructor
     *
     * @param view Listener owner
     */
    DraggableImageAnimatorListener(DraggableImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.view.ringsPrepared) {
            this.view.ringAnimatorSet.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.view.ringsPrepared = true;
    }
}
