/*
 * Gives lazy access to one process-wide RegisterNotificationApi object and registers a
 * notification setting key; @Keep stops code shrinking from removing or renaming these members.
 */
package com.calmetra.wmc.notifications;

import com.calmetra.wmc.settings.SettingsManager;

import androidx.annotation.Keep;

@Keep
public class RegisterNotificationManager {

    private static volatile RegisterNotificationApi instance = null;

    @Keep
    public static RegisterNotificationApi getInstance() {
        // Double-checked locking: the recheck under the lock stops two threads from both creating
        // an instance, and volatile publishes the finished object.
        if (instance == null) {
            synchronized (RegisterNotificationManager.class) {
                if (instance == null) {
                    instance = new RegisterNotificationManagerImpl();
                }
            }
        }
        return instance;
    }

    @Keep
    public static void bindSettings() {
        SettingsManager mgr = SettingsManager.getInstance();
        mgr.bindSetting("setting_notification_register_sticky");
    }
}
