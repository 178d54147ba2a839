package com.calmetra.wmc.overlayengine;

/**
 * Runnable used to set the call avatar
 */
class OverlayUpdateRunnable implements Runnable {

    final CallHeadView overlay;

    OverlayUpdateRunnable(CallHeadView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // Same avatar update as the refresh runnable.
        overlay.setAvatar();
    }
}
