/*
 * Carries the outcome and two shared memory ids. IPCBoundService, lacking the engine's channels,
 * sends (false, -1, -1), so a client must check isRegisterSuccessful before using either id.
 */
package com.dortatra.wcl.ipc;

import android.os.Bundle;
import android.os.Message;

/**
 * Answer to a registration: whether it succeeded and the shared memory the API calls go through.
 */
public class MessageRegisterAck implements IMessage {

    private final boolean mRegisterSuccessful;
    /**
     * The ids are -1 both in the refusal sent by IPCBoundService and when deserialize finds no
     * entry.
     */
    private final int mReadSharedMemId;
    private final int mWriteSharedMemId;

    public MessageRegisterAck(boolean registerSuccessful, int readSharedMemId, int writeSharedMemId) {
        mRegisterSuccessful = registerSuccessful;
        mReadSharedMemId = readSharedMemId;
        mWriteSharedMemId = writeSharedMemId;
    }

    public static MessageRegisterAck deserialize(Message msg) {
        Bundle data = msg.getData();
        // Defaults keep a partial Bundle consistent with a refusal: getBoolean gives false for a
        // missing "success", and both ids fall back to -1.
        return new MessageRegisterAck(data.getBoolean("success"), data.getInt("readMem", -1), data.getInt("writeMem", -1));
    }

    @Override
    public MessageType getType() {
        return MessageType.REGISTER_ACK;
    }

    @Override
    public Message serialize() {
        Message msg = Message.obtain(null, MessageType.REGISTER_ACK.ordinal());
        Bundle data = new Bundle();
        data.putBoolean("success", mRegisterSuccessful);
        data.putInt("readMem", mReadSharedMemId);
        data.putInt("writeMem", mWriteSharedMemId);
        msg.setData(data);
        return msg;
    }

    public boolean isRegisterSuccessful() { return mRegisterSuccessful; }

    public int getReadSharedMemId() { return mReadSharedMemId; }

    public int getWriteSharedMemId() { return mWriteSharedMemId; }
}
