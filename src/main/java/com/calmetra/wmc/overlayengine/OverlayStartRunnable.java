package com.calmetra.wmc.overlayengine;

/**
 * Runnable used to show the overlay view
 */
class OverlayStartRunnable implements Runnable {

    final CallHeadView overlay;

    OverlayStartRunnable(CallHeadView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // Shows the overlay through show() on the thread that runs this runnable.
        overlay.show();
    }
}
