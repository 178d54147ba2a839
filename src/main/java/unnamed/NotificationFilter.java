package unnamed;

import com.calmetra.libs.notifications.NotificationData;

/**
 * Decides whether a queued notification replaces or dismisses the one already shown.
 */
public interface NotificationFilter {

    /**
     * @param notification the notification currently shown, or null if there is none
     * @return true if the new notification applies
     */
    boolean accept(NotificationData notification);
}
