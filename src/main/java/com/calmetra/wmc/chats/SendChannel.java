package com.calmetra.wmc.chats;

/**
 * Only two channels exist; AUTOMATIC is the sole choice other than GSM.
 */
public enum SendChannel {
    /**
     * Message should be sent on GSM Channel
     */
    GSM,
    /**
     * The channel is chosen automatically
     */
    AUTOMATIC
}
