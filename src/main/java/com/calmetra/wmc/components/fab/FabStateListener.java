package com.calmetra.wmc.components.fab;

/**
 * Receives visual state changed notifications from a CustomFab component.
 *
 */
public interface FabStateListener {

    /**
     * Triggered when FAB item is shown.
     */
    void onShow();

    /**
     * Triggered when FAB item starts to hide.
     */
    void onHide();
}
