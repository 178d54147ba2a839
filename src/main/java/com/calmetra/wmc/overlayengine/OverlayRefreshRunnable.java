package com.calmetra.wmc.overlayengine;

/**
 * Runnable used to set the call avatar
 */
class OverlayRefreshRunnable implements Runnable {

    final CallHeadView overlay;

    OverlayRefreshRunnable(CallHeadView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // Runs the avatar update on whatever thread posts this runnable.
        overlay.setAvatar();
    }
}
