/*
 * Adapts the notification library's logger interface to the app log, sending plain logs to debug
 * output and errors to error output.
 */
package com.calmetra.wmc.notifications;

import unnamed.UiLog;

/**
 * Forwards notification library logs to the application log
 */
final class NotificationLogger implements com.calmetra.libs.notifications.NotificationLogger
{
    @Override
    public void onLog(String tag, String log)
    {
        UiLog.debug(tag, log);
    }

    @Override
    public void onError(String tag, String error)
    {
        UiLog.errorMessage(tag, error);
    }
}
