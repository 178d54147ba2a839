package com.calmetra.wmc.calls.ui;

/**
 * Listener used to send visibility info for the currently displayed fragments
 */
public interface OnVisibilityChangeListener {
    /**
     * Callback for when the visibility of the current fragment changes
     * @param show indicates if fragment is visible or hidden
     */
    void onVisibilityChanged(boolean show);
}
