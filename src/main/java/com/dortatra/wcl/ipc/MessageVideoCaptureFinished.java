package com.dortatra.wcl.ipc;

import android.os.Message;

/**
 * The peer stopped capturing video.
 */
public class MessageVideoCaptureFinished implements IMessage {

    public MessageVideoCaptureFinished() {
    }

    public static MessageVideoCaptureFinished deserialize(Message msg) {
        return new MessageVideoCaptureFinished();
    }

    @Override
    public MessageType getType() {
        return MessageType.VIDEO_CAPTURE_FINISHED;
    }

    @Override
    public Message serialize() {
        return Message.obtain(null, MessageType.VIDEO_CAPTURE_FINISHED.ordinal());
    }

}
