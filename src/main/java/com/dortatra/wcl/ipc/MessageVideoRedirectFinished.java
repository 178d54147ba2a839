package com.dortatra.wcl.ipc;

import android.os.Message;

/**
 * The peer stopped sending video.
 */
public class MessageVideoRedirectFinished implements IMessage {

    public MessageVideoRedirectFinished() {
    }

    public static MessageVideoRedirectFinished deserialize(Message msg) {
        return new MessageVideoRedirectFinished();
    }

    @Override
    public MessageType getType() {
        return MessageType.VIDEO_REDIRECT_FINISHED;
    }

    @Override
    public Message serialize() {
        return Message.obtain(null, MessageType.VIDEO_REDIRECT_FINISHED.ordinal());
    }

}
