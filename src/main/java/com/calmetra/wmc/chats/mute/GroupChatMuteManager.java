package com.calmetra.wmc.chats.mute;

/**
 * Class Manager that handles operations related to the mute for group chats.
 *
 * @see GroupChatMuteManagerImpl {@link GroupChatMuteManagerImpl} for more details.
 */
public interface GroupChatMuteManager {

    /**
     * Checks if notifications are currently muted, for a specific peer
     */
    boolean isMuted(String peer);

    /**
     * Deletes the notification entry that matches the correspondent username
     */
    boolean deleteEntry(String peer);

    /**
     * Updates the current state of a notification
     *
     * @param entry mute notification to be updated / added in preferences
     */
    void addOrUpdateEntry(GroupChatMute entry);

    /**
     * Clears all notifications
     */
    void deleteAllEntries();

    /**
     * Provides the timestamp of the time this notifications was activated
     */
    long getMuteStartTime(String peer);

    /**
     * Provides the timestamp of the time this notifications was disabled
     */
    long getMuteEndTime(String peer);

    /**
     * Checks current mute state
     */
    void updateMuteState();

    /**
     * Notifies that the mute state changed
     */
    void notifyMuteStateChanged();

    /**
     * Adds a subscriber to receive updates about the mute state
     *
     * @param listener a class to receive the notifications
     */
    void subscribe(MuteStateListener listener);

    /**
     * Removes a subscriber from receiving updates about the mute state
     *
     * @param listener a class to receive the notifications
     */
    void unsubscribe(MuteStateListener listener);

    /**
     * Start global mute alarm to end mute event
     */
    void startGlobalMuteAlarm();
}
