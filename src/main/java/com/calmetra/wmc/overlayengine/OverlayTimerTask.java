package com.calmetra.wmc.overlayengine;

import java.util.TimerTask;

/**
 * Timer task used to refresh the overlay view
 */
class OverlayTimerTask extends TimerTask {

    final CallHeadView overlay;

    OverlayTimerTask(CallHeadView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        // Check if controller is valid
        if (overlay.callsController == null) {
            return;
        }
        // Only refresh the call head while the call is active
        if (!(overlay.callsController.isActive() || overlay.callsController.isConnected())) {
            return;
        }
        // Check if its view is attached
        if (!overlay.isViewAttached()) {
            return;
        }

        // Refresh call head
        overlay.refreshCallHead();
    }
}
