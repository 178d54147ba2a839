package com.dortatra.wcl.ipc;

import android.os.Message;

/**
 * A message exchanged between an IPCBoundClient and the IPCBoundService of another app. The type
 * travels as the Message's what, the values in its data bundle.
 */
public interface IMessage {

    enum MessageType {
        REGISTER,
        REGISTER_ACK,
        UNREGISTER,
        START_EXCHANGE,
        START_EXCHANGE_ACK,
        KEEP_ALIVE,
        KEEP_ALIVE_ACK,
        VIDEO_REDIRECT_STARTED,
        VIDEO_REDIRECT_FINISHED,
        VIDEO_CAPTURE_STARTED,
        VIDEO_CAPTURE_FINISHED;

        /** The type of a Message's what, or null for an unknown code. */
        public static MessageType fromInt(int what) {
            MessageType[] types = values();
            return what >= 0 && what < types.length ? types[what] : null;
        }
    }

    MessageType getType();

    Message serialize();
}
