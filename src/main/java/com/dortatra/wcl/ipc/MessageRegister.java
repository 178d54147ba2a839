/*
 * Carries the sender's package and a token as Bundle strings under "package" and "token".
 * IPCBoundService answers a REGISTER that has a replyTo with a MessageRegisterAck and ignores
 * messages whose what matches no MessageType.
 */
package com.dortatra.wcl.ipc;

import android.os.Bundle;
import android.os.Message;

/**
 * Asks the service to register this app (by package) for API redirection.
 */
public class MessageRegister implements IMessage {

    private final String mPackageName;
    private final String mToken;

    public MessageRegister(String packageName, String token) {
        mPackageName = packageName;
        mToken = token;
    }

    public static MessageRegister deserialize(Message msg) {
        Bundle data = msg.getData();
        // Either value is null when its key is missing from the Bundle.
        return new MessageRegister(data.getString("package"), data.getString("token"));
    }

    @Override
    public MessageType getType() {
        return MessageType.REGISTER;
    }

    @Override
    public Message serialize() {
        // The what code is the enum's ordinal, which MessageType.fromInt maps back by index, so
        // both apps must declare MessageType in the same order.
        Message msg = Message.obtain(null, MessageType.REGISTER.ordinal());
        Bundle data = new Bundle();
        data.putString("package", mPackageName);
        data.putString("token", mToken);
        msg.setData(data);
        return msg;
    }

    public String getPackageName() { return mPackageName; }

    public String getToken() { return mToken; }
}
