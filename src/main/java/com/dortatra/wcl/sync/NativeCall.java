/*
 * Holds one call-log entry as plain mutable fields with matching getters and setters. The setters
 * do no validation, so a field holds whatever was last set.
 */
package com.dortatra.wcl.sync;

public class NativeCall {
    /**
     * Marks a native id or slot id that has not been set; the constructor stores it in both fields
     * so that "unset" can be told apart from id 0.
     */
    public static final int INVALID_ID = -1;

    private long mDuration;
    private boolean mDisplayed;
    private boolean mHasVideo;
    private boolean mIncoming;
    private boolean mMissed;
    private long mNativeId;
    private String mNetworkId;
    private String mPeer;
    private boolean mRejected;
    private int mSlotId;
    private long mTimestamp;

    /**
     * Only the native id and slot id start at INVALID_ID. The other fields keep Java defaults:
     * duration and timestamp are 0, the booleans are false, and getPeer and getNetworkId return
     * null until their setters are called.
     */
    public NativeCall() {
        mNativeId = INVALID_ID;
        mSlotId = INVALID_ID;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getNativeId() {
        return mNativeId;
    }

    public String getNetworkId() {
        return mNetworkId;
    }

    public String getPeer() {
        return mPeer;
    }

    public int getSlotId() {
        return mSlotId;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public boolean hasVideo() {
        return mHasVideo;
    }

    public boolean isDisplayed() {
        return mDisplayed;
    }

    public boolean isIncoming() {
        return mIncoming;
    }

    public boolean isMissed() {
        return mMissed;
    }

    public boolean isRejected() {
        return mRejected;
    }

    public void setDisplayed(boolean displayed) {
        mDisplayed = displayed;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setHasVideo(boolean hasVideo) {
        mHasVideo = hasVideo;
    }

    public void setIncoming(boolean incoming) {
        mIncoming = incoming;
    }

    public void setMissed(boolean missed) {
        mMissed = missed;
    }

    public void setNativeId(long nativeId) {
        mNativeId = nativeId;
    }

    public void setNetworkId(String networkId) {
        mNetworkId = networkId;
    }

    public void setPeer(String peer) {
        mPeer = peer;
    }

    public void setRejected(boolean rejected) {
        mRejected = rejected;
    }

    public void setSlotId(int slotId) {
        mSlotId = slotId;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }
}
