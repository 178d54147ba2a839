/*
 * Names the sending app's package, carried in the Bundle under "package"; IPCBoundService answers
 * a KEEP_ALIVE that has a replyTo with a MessageKeepAliveAck.
 */
package com.dortatra.wcl.ipc;

import android.os.Bundle;
import android.os.Message;

/**
 * Keeps the connection of the named app alive.
 */
public class MessageKeepAlive implements IMessage {

    private final String mPackageName;

    public MessageKeepAlive(String packageName) {
        mPackageName = packageName;
    }

    public static MessageKeepAlive deserialize(Message msg) {
        Bundle data = msg.getData();
        // A message without a "package" entry yields a null package name, since Bundle.getString
        // returns null for a missing key.
        return new MessageKeepAlive(data.getString("package"));
    }

    @Override
    public MessageType getType() {
        return MessageType.KEEP_ALIVE;
    }

    @Override
    public Message serialize() {
        Message msg = Message.obtain(null, MessageType.KEEP_ALIVE.ordinal());
        Bundle data = new Bundle();
        data.putString("package", mPackageName);
        msg.setData(data);
        return msg;
    }

    public String getPackageName() { return mPackageName; }
}
