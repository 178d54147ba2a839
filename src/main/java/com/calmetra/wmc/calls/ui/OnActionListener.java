package com.calmetra.wmc.calls.ui;

/**
 * Listener used to notify the parent about a requested action
 */
public interface OnActionListener {
    /**
     * Callback for requesting action
     */
    void onActionRequested();
}
