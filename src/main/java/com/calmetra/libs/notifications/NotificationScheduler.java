package com.calmetra.libs.notifications;

/**
 * Implementations of this interface schedule
 * {@link NotificationController#REFRESH_NOTIFICATION} events, which show a notification again
 * while it is still the current notification for its type and id.
 *
 * @see NotificationController
 * @see HandlerScheduler
 *
 * @hide
 */
@SuppressWarnings("WeakerAccess")
interface NotificationScheduler {

    /**
     * Schedules a {@link NotificationController#REFRESH_NOTIFICATION} event for the given data.
     *
     * @param data the notification data to be shown again.
     */
    void schedule(NotificationData data);
}
