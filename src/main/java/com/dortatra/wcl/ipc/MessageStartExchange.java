/*
 * Carries the sender's package under "package"; IPCBoundService answers a START_EXCHANGE with a
 * MessageStartExchangeAck of false.
 */
package com.dortatra.wcl.ipc;

import android.os.Bundle;
import android.os.Message;

/**
 * Asks the service to start exchanging API calls with the named app.
 */
public class MessageStartExchange implements IMessage {

    private final String mPackageName;

    public MessageStartExchange(String packageName) {
        mPackageName = packageName;
    }

    public static MessageStartExchange deserialize(Message msg) {
        Bundle data = msg.getData();
        // A missing "package" entry gives a null package name.
        return new MessageStartExchange(data.getString("package"));
    }

    @Override
    public MessageType getType() {
        return MessageType.START_EXCHANGE;
    }

    @Override
    public Message serialize() {
        Message msg = Message.obtain(null, MessageType.START_EXCHANGE.ordinal());
        Bundle data = new Bundle();
        data.putString("package", mPackageName);
        msg.setData(data);
        return msg;
    }

    public String getPackageName() { return mPackageName; }
}
