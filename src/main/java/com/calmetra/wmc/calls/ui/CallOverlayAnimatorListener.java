/*
 * Watches the overlay's alpha animation and reports the closed overlay to the shared call handler
 * when the animation ends, unless the fade was flagged as cancelled.
 */
package com.calmetra.wmc.calls.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calmetra.wmc.calls.CallHandlerHolder;

class CallOverlayAnimatorListener extends AnimatorListenerAdapter {

    final CallCsOverlayView overlay;

    CallOverlayAnimatorListener(CallCsOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Detaching first stops later runs of the same animator from calling this listener again.
        overlay.alphaAnimator.removeListener(this);

        if (!overlay.fadeCancelled) {
            CallHandlerHolder.getInstance().onOverlayClosed();
        }
    }
}
