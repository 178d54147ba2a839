package com.calmetra.wmc.chats.mute;

/**
 * Holds the instance of {@link GroupChatMuteManager}
 */
public class GroupChatMuteProvider {

    private static volatile GroupChatMuteManager instance;

    /**
     * Gets the singleton instance of {@link GroupChatMuteManager}
     *
     * @return the singleton instance of {@link GroupChatMuteManager}
     */
    public static GroupChatMuteManager getInstance() {
        // Created lazily on first call with double-checked locking. The volatile field makes the
        // fully built GroupChatMuteManagerImpl visible to other threads.
        if (instance == null) {
            synchronized (GroupChatMuteProvider.class) {
                if (instance == null) {
                    instance = new GroupChatMuteManagerImpl();
                }
            }
        }

        return instance;
    }
}
