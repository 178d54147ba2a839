package com.calmetra.wmc.notifications.types;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.notifications.NotificationChannelUtils;

import unnamed.ChatNotification;

public class BaseCallNotification extends ChatNotification {

    private final URI uri;
    private final int notificationId;
    private CallNotificationState state;
    /**
     * Stays -1 until setUnreadCount is called, so zero can be told apart from never set.
     */
    private int unreadCount = -1;
    private String caller;
    private boolean muted;

    public BaseCallNotification(int id, int type, @NonNull URI uri, int notificationId) {
        // Starts on the general calls channel; updateCallState may switch it later.
        super(id, type, NotificationChannelUtils.getChannelId("CALLS_NOTIFICATION_CHANNEL"));
        this.uri = uri;
        this.notificationId = notificationId;
    }

    /**
     * Retrieves the notification id
     *
     * @return the notification id
     */
    public int getNotificationId() {
        return notificationId;
    }

    /**
     * Retrieves the state
     *
     * @return state
     */
    public CallNotificationState getState() {
        return state;
    }

    /**
     * Retrieves the URI
     *
     * @return uri
     */
    public URI getUri() {
        return uri;
    }

    /**
     * Retrieves unread count value
     *
     * @return unreadCount
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Retrieves caller value
     *
     * @return caller
     */
    public String getCaller() {
        return caller;
    }

    /**
     * Retrieves muted value
     *
     * @return muted
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * Updates call notification state
     *
     * @param state notification state
     */
    public void updateCallState(CallNotificationState state) {
        // The state is stored before the channel is chosen, so it is kept even for types the
        // switch ignores.
        this.state = state;

        // Only types 3 to 6 change the channel; any other type keeps its current one. For type 3
        // the state must not be null, because switching on a null enum throws
        // NullPointerException.
        switch (getType()) {
            case 3: {
                // An incoming call or conference moves to the incoming channel. Every other state
                // returns to the general one, so leaving the incoming state switches the channel
                // back.
                switch (state) {
                    case INCOMING_CALL_OR_CONFERENCE:
                        setChannelId(NotificationChannelUtils.getChannelId("INCOMING_CALLS_NOTIFICATION_CHANNEL"));
                        break;
                    default:
                        setChannelId(NotificationChannelUtils.getChannelId("CALLS_NOTIFICATION_CHANNEL"));
                }
            }
            break;
            case 4:
            case 5:
            case 6: {
                // Types 4 to 6 always use the general calls channel, whatever the state.
                setChannelId(NotificationChannelUtils.getChannelId("CALLS_NOTIFICATION_CHANNEL"));
            }
            break;
        }
    }

    /**
     * Updates call notification caller
     *
     * @param caller caller
     */
    public void setCaller(String caller) {
        this.caller = caller;
    }

    /**
     * Updates call notification muted status
     *
     * @param muted notification muted status
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Updates the unread count
     *
     * @param unreadCount unread count
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public enum CallNotificationState {
        INCOMING_CALL_OR_CONFERENCE,
        INGOING_CALL_OR_CONFERENCE,
        ONGOING_CALL_OR_CONFERENCE,
        UPGRADE_CALL_OR_CONFERENCE,
        MISSED_CALL_OR_CONFERENCE,
        HOLD_CALL_OR_CONFERENCE,
        ANSWERED_ON_SECONDARY_DEVICE,
        REJECTED_ON_SECONDARY_DEVICE,
        MISSED_CS_CALL
    }
}
