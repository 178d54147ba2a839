/*
 * Holds one MMS entry as plain mutable fields: sender, recipients, attached file path and type,
 * direction, read flag, state, slot, timestamps and ids. Instances are filled through setters, can
 * be duplicated with the copy constructor, and print every field through toString. The State
 * values use the same numbers, 0 to 7, as the STATE_ constants in MMSSyncProducer, so a state int
 * from that code can be stored here unchanged.
 */
package com.dortatra.wcl.sync;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class NativeMMS {
    /**
     * Sentinel for an unset slot id or native id; the default constructor puts it in both fields.
     */
    public static final int INVALID_ID = -1;

    /**
     * This annotation is kept in source only, so it gives no runtime check. Any int can reach
     * setState, and a value outside 0 to 7 is stored as it is.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface State {
        int NONE = 0;
        int TRANSFERRING = 1;
        int TRANSFERRED = 2;
        int EXPIRED = 3;
        int FAILED = 4;
        int DELIVERED = 5;
        int DISPLAYED = 6;
        int PENDING_ACCEPT = 7;
    }

    private String mFilePath;
    private String mFileType;
    private String mFrom;
    private boolean mIncoming;
    private long mNativeId;
    private String mNetworkId;
    private boolean mRead;
    private ArrayList<String> mRecipients;
    private long mSize = 0;
    /**
     * Starts as State.NONE (0) from the default constructor, so a new instance reads as having no
     * transfer state.
     */
    @State private int mState;
    private int mSlotId;
    private long mTimestamp;
    private String mMessageId;

    /**
     * Only the slot id, native id and state get explicit starting values. The strings and the
     * recipient list stay null, and the size and timestamp stay 0.
     */
    public NativeMMS() {
        mSlotId = INVALID_ID;
        mNativeId = INVALID_ID;
        mState = State.NONE;
    }

    public void setNetworkId(String networkId) {
        mNetworkId = networkId;
    }

    public String getNetworkId() {
        return mNetworkId;
    }

    public void setNativeId(long nativeId) {
        mNativeId = nativeId;
    }

    public long getNativeId() {
        return mNativeId;
    }

    public void setState(@State int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    /**
     * Stores the caller's list reference without copying it. Later changes the caller makes to
     * that list show through getRecipients, which returns null if this setter was never called.
     */
    public void setRecipients(final ArrayList<String> recipients) {
        mRecipients = recipients;
    }

    public List<String> getRecipients() {
        return mRecipients;
    }

    public void setFileType(final String fileType) {
        mFileType = fileType;
    }

    public String getFileType() {
        return mFileType;
    }

    public void setFilePath(final String filePath) {
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setIncoming(final boolean incoming) {
        mIncoming = incoming;
    }

    public boolean isIncoming() {
        return mIncoming;
    }

    public void setRead(final boolean read) {
        mRead = read;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setTimestamp(final long timestamp) {
        mTimestamp = timestamp;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setSlotId(final int slotId) {
        mSlotId = slotId;
    }

    public int getSlotId() {
        return mSlotId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(final String messageId) {
        mMessageId = messageId;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(final String from) {
        mFrom = from;
    }

    /**
     * This is the only setter for mSize. The value has no getter; it is read only by the copy
     * constructor and by toString.
     */
    public void setFileSize(final long size) {
        mSize = size;
    }

    /**
     * Copies each field one by one. The recipients list is shared by reference, so changing it
     * through one instance also changes the other.
     */
    public NativeMMS(final NativeMMS mms) {
        mNativeId = mms.mNativeId;
        mState = mms.mState;
        mRecipients = mms.mRecipients;
        mFilePath = mms.mFilePath;
        mFileType = mms.mFileType;
        mNetworkId = mms.mNetworkId;
        mIncoming = mms.mIncoming;
        mRead = mms.mRead;
        mTimestamp = mms.mTimestamp;
        mSlotId = mms.mSlotId;
        mMessageId = mms.mMessageId;
        mFrom = mms.mFrom;
        mSize = mms.mSize;
    }

    /**
     * Prints all fields. String fields are wrapped in single quotes, so an unset string shows as
     * 'null' and an unset recipient list shows as null.
     */
    @Override
    public String toString() {
        return "NativeMMS{" +
                "mSlotId=" + mSlotId +
                ", mFrom='" + mFrom + '\'' +
                ", mState=" + mState +
                ", mNativeId=" + mNativeId +
                ", mTimestamp=" + mTimestamp +
                ", mFilePath='" + mFilePath + '\'' +
                ", mFileType='" + mFileType + '\'' +
                ", mMessageId='" + mMessageId + '\'' +
                ", mNetworkId='" + mNetworkId + '\'' +
                ", mIncoming=" + mIncoming +
                ", mRead=" + mRead +
                ", mRecipients=" + mRecipients +
                ", mSize=" + mSize +
                '}';
    }
}
