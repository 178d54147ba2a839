package com.calmetra.libs.notifications;

/**
 * Interface definition for a callback to be invoked when the notification components want to log
 * messages.
 *
 * @hide
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public interface NotificationLogger {

    /**
     * Called when a log message wants to be printed.
     *
     * @param tag the tag of the message that is wanted to be logged. Usually this is the class
     *            where the log message comes from.
     * @param message the message itself.
     */
    void onLog(String tag, String message);

    /**
     * Called when an error message wants to be printed.
     *
     * @param tag the tag of the message that is wanted to be logged. Usually this is the class
     *            where the log message comes from.
     * @param message the message itself.
     */
    void onError(String tag, String message);
}
