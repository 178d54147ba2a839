/*
 * Carries the time in milliseconds that IPCBoundService takes from System.currentTimeMillis when
 * it answers a keep alive.
 */
package com.dortatra.wcl.ipc;

import android.os.Bundle;
import android.os.Message;

/**
 * Answer to a keep alive: the service's time.
 */
public class MessageKeepAliveAck implements IMessage {

    private final long mTimestamp;

    public MessageKeepAliveAck(long timestamp) {
        mTimestamp = timestamp;
    }

    public static MessageKeepAliveAck deserialize(Message msg) {
        Bundle data = msg.getData();
        // Bundle.getLong returns 0 when "timestamp" is absent, so a message missing that entry
        // reads as time 0.
        return new MessageKeepAliveAck(data.getLong("timestamp"));
    }

    @Override
    public MessageType getType() {
        return MessageType.KEEP_ALIVE_ACK;
    }

    @Override
    public Message serialize() {
        Message msg = Message.obtain(null, MessageType.KEEP_ALIVE_ACK.ordinal());
        Bundle data = new Bundle();
        data.putLong("timestamp", mTimestamp);
        msg.setData(data);
        return msg;
    }

    public long getTimestamp() { return mTimestamp; }
}
