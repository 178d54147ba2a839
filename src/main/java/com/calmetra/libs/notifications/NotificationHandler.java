package com.calmetra.libs.notifications;

import androidx.core.app.NotificationCompat;

import java.util.List;

/**
 * Implementations of this interface are responsible for building notifications
 *
 * @see NotificationController
 * @see NotificationReceiver
 * @see NotificationData
 *
 * @hide
 */
@SuppressWarnings("WeakerAccess")
public interface NotificationHandler {
    /**
     * Returns true if this handler can be used to build the notification or not.
     *
     * @param data that wants to be built by this notification handler
     * @return true if this handler can build the notification or not.
     *
     * @see NotificationData
     */
    boolean canHandle(NotificationData data);

    /**
     * Build a {@link NotificationCompat.Builder} from the given data. The returned builder will be
     * used by the notification controller to show the notification.
     *
     * @param data the notification data
     * @param last the last notification data with the same id
     * @return a builder containing all the information for building the future notification.
     *
     * @see NotificationCompat.Builder
     */
    NotificationCompat.Builder buildNotification(NotificationData data, NotificationData last);

    /**
     * Build a {@link NotificationCompat.Builder} from the given data, last data shown and the
     * entire notifications cluster list.
     *
     * @param all the list with all the notification data in cluster
     * @param data the current notification data
     * @param lastData the last notification data (in cluster) shown
     * @return a builder containing all the information for building the future notification.
     *
     * @see NotificationCompat.Builder
     */
    NotificationCompat.Builder buildClusterNotification(List<NotificationData> all,
                                                        NotificationData data,
                                                        NotificationData lastData);
}
