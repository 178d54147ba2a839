/*
 * Receives a notification dismissal broadcast, logs its request ID and hands that ID to a
 * NotificationDismissTask launched through TaskExecutors.
 */
package com.calmetra.wmc.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Broadcast receiver intended to process notification dismissal actions.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without this extra yields -1, and that value still goes on to the task.
        int requestId = intent.getIntExtra("DISMISS_REQUEST_ID", -1);
        UiLog.debug("NotificationDismissedReceiver", "onReceive | request ID: " + requestId);

        TaskExecutors.launchSafely(new NotificationDismissTask(this, requestId));
    }
}
