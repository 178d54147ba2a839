package com.calmetra.wmc.chats.mute;

import unnamed.RetainedFragmentMarker;

/**
 * Holds the instance of {@link UriMuteManager}
 */
public class ChatMuteManagerProvider {

    private static volatile UriMuteManager instance;

    /**
     * Gets the singleton instance of {@link UriMuteManager}
     *
     * @return the singleton instance of {@link UriMuteManager}
     */
    public static UriMuteManager getInstance() {
        // Double-checked locking on a volatile field. The first call builds ChatMuteManager, which
        // reads storage and reschedules alarms.
        UriMuteManager result = instance;
        if (result == null) {
            synchronized (ChatMuteManagerProvider.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ChatMuteManager();
                }
            }
        }

        return result;
    }

    /**
     * Used to reset the singleton instance
     */
    @RetainedFragmentMarker
    public static void resetModule() {
        // clearAll deletes every stored mute and unregisters from blacklist events. The next
        // getInstance builds a new manager.
        synchronized (ChatMuteManagerProvider.class) {
            if (instance != null) {
                instance.clearAll();
                instance = null;
            }
        }
    }
}
