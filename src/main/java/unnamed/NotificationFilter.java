package unnamed;

import com.calmetra.libs.notifications.Notification2;

/**
 * Decides whether a queued notification replaces or dismisses the one already shown.
 */
public interface NotificationFilter {

    /**
     * @param notification the notification currently shown, or null if there is none
     * @return true if the new notification applies
     */
    boolean accept(Notification2 notification);
}
