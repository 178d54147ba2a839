/*
 * Carries two flags under "started" and "recoverable". IPCBoundService answers every
 * START_EXCHANGE that has a replyTo through the one argument constructor with false, so its
 * replies say neither that the exchange started nor that recoverable data exists.
 */
package com.dortatra.wcl.ipc;

import android.os.Bundle;
import android.os.Message;

/**
 * Answer to a start exchange request: whether the exchange started, and whether the client left
 * data to recover from an earlier exchange.
 */
public class MessageStartExchangeAck implements IMessage {

    private final boolean mExchangeStarted;
    private final boolean mClientHasRecoverableData;

    /**
     * Sets the recoverable flag to false, so only the two argument form can report recoverable
     * data.
     */
    public MessageStartExchangeAck(boolean exchangeStarted) {
        this(exchangeStarted, false);
    }

    public MessageStartExchangeAck(boolean exchangeStarted, boolean clientHasRecoverableData) {
        mExchangeStarted = exchangeStarted;
        mClientHasRecoverableData = clientHasRecoverableData;
    }

    public static MessageStartExchangeAck deserialize(Message msg) {
        Bundle data = msg.getData();
        // Bundle.getBoolean returns false for a missing key, so an empty Bundle deserializes the
        // same as the refusal IPCBoundService sends.
        return new MessageStartExchangeAck(data.getBoolean("started"), data.getBoolean("recoverable"));
    }

    @Override
    public MessageType getType() {
        return MessageType.START_EXCHANGE_ACK;
    }

    @Override
    public Message serialize() {
        Message msg = Message.obtain(null, MessageType.START_EXCHANGE_ACK.ordinal());
        Bundle data = new Bundle();
        data.putBoolean("started", mExchangeStarted);
        data.putBoolean("recoverable", mClientHasRecoverableData);
        msg.setData(data);
        return msg;
    }

    public boolean isExchangeStarted() { return mExchangeStarted; }

    public boolean clientHasRecoverableData() { return mClientHasRecoverableData; }
}
