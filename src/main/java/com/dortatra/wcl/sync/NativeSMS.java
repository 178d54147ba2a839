/*
 * Plain mutable record of one SMS as exchanged with the sync layer: body, peer, timestamps,
 * direction, read flag, SIM slot, protocol and replace flag, plus an int message class and an int
 * state taken from the constants below. The constructor fills defaults and callers set the rest
 * through setters. SMSSyncConsumer then reads these values to build rows for the platform SMS
 * store.
 */
package com.dortatra.wcl.sync;

import android.telephony.SmsMessage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NativeSMS {

    /**
     * Source-only marker for message-class ints; it lists no allowed values and is dropped at
     * compile time, so nothing checks it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageClass {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * Message class values: 0 means unmapped, and CLASS_0 to CLASS_3 are stored as 1 to 4, one
     * above the platform class number.
     */
    public static final int UNKNOWN = 0;
    public static final int CLASS_0 = 1;
    public static final int CLASS_1 = 2;
    public static final int CLASS_2 = 3;
    public static final int CLASS_3 = 4;

    /**
     * Message states; when rows are built, only STATE_DELIVERED and STATE_FAILED get special
     * handling for outgoing messages, and every other state becomes a plain sent row.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_TRANSFERRED = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_DELIVERED = 3;
    public static final int STATE_OUTBOX = 4;
    public static final int STATE_QUEUED = 5;

    /**
     * Returned by lookups that find no row; the constructor uses the same -1 for an unset native
     * id.
     */
    public static final int INVALID_ID = -1;

    /**
     * Key of the map returned by processNewSMSs and the provider row id that processUpdatedSMSs
     * updates; -1 until set.
     */
    private long mNativeId;
    private String mContent;
    private String mPeer;
    private long mTimestamp;
    /**
     * Time of the last state change; written as the delivery date for delivered or failed outgoing
     * messages.
     */
    private long mStateTimestamp;
    private String mNetworkId;

    private int mMessageClass;
    private boolean mIncoming;
    private int mState;
    private boolean mRead;
    private boolean mIsHeadless;
    /**
     * -1 by default; when the platform has a slot column, the SMS provider converts this value
     * before it is written.
     */
    private int mSlotId;
    /**
     * Null or empty is written to the protocol column as SQL NULL.
     */
    private String mProtocol;
    private boolean mIsReplace;

    /**
     * Maps each platform enum constant to the int of the same name, e.g. CLASS_2 gives 3; UNKNOWN
     * and anything else give 0, and a null argument throws NullPointerException in the switch.
     */
    public static int toNativeMessageClass(SmsMessage.MessageClass messageClass) {
        switch (messageClass) {
            case CLASS_0: return CLASS_0;
            case CLASS_1: return CLASS_1;
            case CLASS_2: return CLASS_2;
            case CLASS_3: return CLASS_3;
            case UNKNOWN:
            default: return UNKNOWN;
        }
    }

    /**
     * Peer, network id and protocol stay null, and both timestamps stay 0 until set.
     */
    public NativeSMS() {
        mSlotId = -1;
        mRead = false;
        mNativeId = -1;
        mContent = "";
        mIncoming = false;
        mState = NativeSMS.STATE_NONE;
        mMessageClass = UNKNOWN;
    }

    public String getContent() {
        return mContent;
    }

    public int getMessageClass() {
        return mMessageClass;
    }

    public boolean isHeadless() {
        return mIsHeadless;
    }

    public boolean isIncoming() {
        return mIncoming;
    }

    public boolean isRead() {
        return mRead;
    }

    public boolean isReplace() {
        return mIsReplace;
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

    public String getProtocol() {
        return mProtocol;
    }

    public int getSlotId() {
        return mSlotId;
    }

    public int getState() {
        return mState;
    }

    public long getStateTimestamp() {
        return mStateTimestamp;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setHeadless(boolean headless) {
        mIsHeadless = headless;
    }

    public void setIncoming(boolean incoming) {
        mIncoming = incoming;
    }

    public void setMessageClass(int messageClass) {
        mMessageClass = messageClass;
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

    public void setProtocol(String protocol) {
        mProtocol = protocol;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    public void setReplace(boolean replace) {
        mIsReplace = replace;
    }

    public void setSlotId(int slotId) {
        mSlotId = slotId;
    }

    public void setState(@State int state) {
        mState = state;
    }

    public void setStateTimestamp(long stateTimestamp) {
        mStateTimestamp = stateTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    /**
     * Logs the content length instead of the body; it throws if content was set to null.
     */
    @Override
    public String toString() {
        return "NativeSMS{" +
                "mSlotId=" + mSlotId +
                ", mNativeId=" + mNativeId +
                ", mState=" + mState +
                ", mPeer='" + mPeer + '\'' +
                ", mNetworkId='" + mNetworkId + '\'' +
                ", mIncoming=" + mIncoming +
                ", mDisplayed=" + mRead +
                ", mTimestamp=" + mTimestamp +
                ", mStateTimestamp=" + mStateTimestamp +
                ", mProtocol=" + mProtocol +
                ", mIsReplace=" + mIsReplace +
                ", mMessageClass=" + mMessageClass +
                ", contentLength=" + mContent.length() +
                '}';
    }
}
