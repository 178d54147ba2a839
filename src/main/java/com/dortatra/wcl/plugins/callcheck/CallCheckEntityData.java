package com.dortatra.wcl.plugins.callcheck;

/**
 * One call reported by the call check plugin: its peer and whether it is still active.
 */
public class CallCheckEntityData {

    private final String mPeer;
    private final boolean mActive;

    public CallCheckEntityData(String peer, boolean active) {
        mPeer = peer;
        mActive = active;
    }

    public String getPeer() {
        return mPeer;
    }

    public boolean isActive() {
        return mActive;
    }
}
