/*
 * Carries the sender's package under "package". IPCBoundService's handler falls into its default
 * branch for UNREGISTER and sends no reply, so a client should not wait for one.
 */
package com.dortatra.wcl.ipc;

import android.os.Bundle;
import android.os.Message;

/**
 * Ends the registration of this app (by package).
 */
public class MessageUnregister implements IMessage {

    private final String mPackageName;

    public MessageUnregister(String packageName) {
        mPackageName = packageName;
    }

    public static MessageUnregister deserialize(Message msg) {
        Bundle data = msg.getData();
        // A missing "package" entry gives a null package name.
        return new MessageUnregister(data.getString("package"));
    }

    @Override
    public MessageType getType() {
        return MessageType.UNREGISTER;
    }

    @Override
    public Message serialize() {
        Message msg = Message.obtain(null, MessageType.UNREGISTER.ordinal());
        Bundle data = new Bundle();
        data.putString("package", mPackageName);
        msg.setData(data);
        return msg;
    }

    public String getPackageName() { return mPackageName; }
}
