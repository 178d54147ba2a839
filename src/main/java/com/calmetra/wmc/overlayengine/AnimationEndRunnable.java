/*
 * Deferred task that asks the call head view held by the given animator listener to save its
 * current position.
 */
package com.calmetra.wmc.overlayengine;

class AnimationEndRunnable implements Runnable {

    final OverlayAnimatorListener listener;

    AnimationEndRunnable(OverlayAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.overlay.savePosition();
    }
}
