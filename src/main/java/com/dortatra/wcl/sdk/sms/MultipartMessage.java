package com.dortatra.wcl.sdk.sms;

/**
 * An outgoing SMS sent in several parts: counts the parts reported sent and delivered, so the
 * message counts as sent (delivered) once every part is.
 */
public class MultipartMessage {

    private final String mMessageId;
    private final int mPartsNum;
    private int mSentCounter;
    private int mDeliveryCounter;

    public MultipartMessage(String messageId, int partsNum) {
        mMessageId = messageId;
        mPartsNum = partsNum;
    }

    public String getMessageId() { return mMessageId; }

    public int getPartsNum() { return mPartsNum; }

    public synchronized void incrementSentCounter() { mSentCounter++; }

    public synchronized int getSentCounter() { return mSentCounter; }

    public synchronized void incrementDeliveryCounter() { mDeliveryCounter++; }

    public synchronized int getDeliveryCounter() { return mDeliveryCounter; }
}
