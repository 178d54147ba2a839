/*
 * Carries one shared memory id under "mem", stored as an int in the Bundle and read back with
 * getSharedMemId.
 */
package com.dortatra.wcl.ipc;

import android.os.Bundle;
import android.os.Message;

/**
 * The peer started capturing video into shared memory.
 */
public class MessageVideoCaptureStarted implements IMessage {

    private final int mSharedMemId;

    public MessageVideoCaptureStarted(int sharedMemId) {
        mSharedMemId = sharedMemId;
    }

    public static MessageVideoCaptureStarted deserialize(Message msg) {
        Bundle data = msg.getData();
        // Reads -1 when "mem" is absent, so a receiver can tell a missing id from a real one only
        // if real ids are never -1.
        return new MessageVideoCaptureStarted(data.getInt("mem", -1));
    }

    @Override
    public MessageType getType() {
        return MessageType.VIDEO_CAPTURE_STARTED;
    }

    @Override
    public Message serialize() {
        Message msg = Message.obtain(null, MessageType.VIDEO_CAPTURE_STARTED.ordinal());
        Bundle data = new Bundle();
        data.putInt("mem", mSharedMemId);
        msg.setData(data);
        return msg;
    }

    public int getSharedMemId() { return mSharedMemId; }
}
