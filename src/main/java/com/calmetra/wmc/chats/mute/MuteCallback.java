package com.calmetra.wmc.chats.mute;

/**
 * Called when the username was retrieved from the mute manager.
 */
interface MuteCallback {
    /**
     * @param otherPartyUsername the retrieved username
     */
    void notifyUsername(String otherPartyUsername);
}
