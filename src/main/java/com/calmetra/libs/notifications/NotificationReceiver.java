package com.calmetra.libs.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Intercepts intents that belong to {@link NotificationData notifications}, such as when the
 * notification is dismissed or clicked, and routes the intent to an active
 * {@link NotificationController}.
 *
 * @hide
 */
@SuppressWarnings("WeakerAccess")
public final class NotificationReceiver extends BroadcastReceiver {

    // constructor
    public NotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The controller is reachable only through a weak static reference. If none was created or
        // it was collected, the broadcast is dropped.
        final NotificationController controller = NotificationController.getInstance();
        if (controller == null) return;
        controller.onBroadcastReceived(intent);
    }
}
