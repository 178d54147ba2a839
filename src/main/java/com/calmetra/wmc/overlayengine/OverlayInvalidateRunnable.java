package com.calmetra.wmc.overlayengine;

/**
 * Runnable used to set the call avatar
 */
class OverlayInvalidateRunnable implements Runnable {

    final CallHeadView overlay;

    OverlayInvalidateRunnable(CallHeadView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // Same avatar update as the refresh runnable.
        overlay.setAvatar();
    }
}
