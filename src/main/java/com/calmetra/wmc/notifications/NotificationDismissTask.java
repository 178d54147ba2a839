package com.calmetra.wmc.notifications;

import unnamed.BaseRunnable;
import unnamed.RegisterNotificationManager;

/**
 * Task run when a notification is dismissed
 */
class NotificationDismissTask extends BaseRunnable
{
    final NotificationDismissedReceiver receiver;
    final int mMode;


    /**
     * Creates a new instance NotificationDismissTask
     *
     * @param receiver
     *            Notification Broadcast Receiver
     * @param mode
     *            Notification mode
     */
    NotificationDismissTask(NotificationDismissedReceiver receiver, int mode)
    {
        this.receiver = receiver;
        mMode = mode;
    }


    @Override
    public void run()
    {
        // Only mode 0 refreshes the register state. Any other mode does nothing.
        if (mMode == 0)
        {
            RegisterNotificationManager.getInstance().refreshRegisterState();
        }
    }
}
