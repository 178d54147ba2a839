package com.calmetra.wmc.chats.mute;

/**
 * Interface that provides methods to notify the mute state changes to a subscriber.
 */
public interface MuteStateListener {

    /**
     * Notifies about changes on the mute state.
     */
    void onMuteStateChanged();
}
