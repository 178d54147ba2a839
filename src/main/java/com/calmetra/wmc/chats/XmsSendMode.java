package com.calmetra.wmc.chats;

/**
 * Defines whether messages should be sent as XMS
 */
public enum XmsSendMode {
    /**
     * Reordering these constants changes their ordinals wherever those are stored or compared.
     */
    ALWAYS_ASK,
    SEND_AS_XMS,
    DO_NOT_SEND_AS_XMS
}
