package com.calmetra.wmc.chats.mute;

import com.dortatra.wcl.URI;

import java.util.List;

import unnamed.ChatMute;
import unnamed.MuteValue;
import unnamed.ChatMuteListener;

/**
 * Handles chat mute entries per conversation uri.
 */
public interface UriMuteManager {

    /**
     * @param uri conversation uri
     * @return true if uri has one or more mute entries
     */
    boolean hasMuteEntry(URI uri);

    /**
     * @param uri conversation uri
     * @return a mute entry for uri
     */
    MuteValue getMuteEntry(URI uri);

    /**
     * @param uri conversation uri
     * @return if chat mute is enabled for this conversation uri
     */
    boolean isMuteEnabled(URI uri);

    /**
     * @param uri conversation uri
     * @return the time a mute entry for uri was created
     */
    long getMuteTime(URI uri);

    /**
     * @return all mute entries in cache.
     */
    List<MuteValue> getMuteEntries();

    /**
     * Clears the mute entries cache
     */
    void clearAll();

    /**
     * Sets a mute entry for a conversation
     * @param uri conversation uri
     * @param mute the mute entry to set
     */
    void setMute(URI uri, ChatMute mute);

    /**
     * @param callback recieves callbacks when a mute entries list changes
     */
    void subscribe(ChatMuteListener callback);

    /**
     * @param callback unsubscribes callback from recieveing callbacks when a mute entries list changes
     */
    void unsubscribe(ChatMuteListener callback);
}
