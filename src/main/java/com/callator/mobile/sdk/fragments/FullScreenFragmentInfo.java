package com.callator.mobile.sdk.fragments;

/**
 * What a full-screen ad fragment asks of the activity that hosts it.
 */
public class FullScreenFragmentInfo {

    private boolean actionBarVisible;

    public boolean isActionBarVisible() {
        return actionBarVisible;
    }

    public void setActionBarVisible(boolean actionBarVisible) {
        this.actionBarVisible = actionBarVisible;
    }
}
