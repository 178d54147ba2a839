/*
 * Hands out one lazily created, shared register-notification manager and registers the
 * sticky-notification setting with the settings manager.
 */
package com.calmetra.wmc.notifications.register;

import com.calmetra.wmc.settings.SettingsManager;

import unnamed.PublicApi;

@PublicApi
public class RegisterNotificationManager {
    private static volatile RegisterNotificationManagerApi instance;

    /**
     * Gets an instance of this class
     */
    @PublicApi
    public static RegisterNotificationManagerApi getInstance() {
        // The unlocked check avoids locking once the instance exists. The second check inside the
        // lock stops racing threads from each creating one, and volatile publishes the finished
        // object.
        if (instance == null) {
            synchronized (RegisterNotificationManager.class) {
                if (instance == null)
                    instance = new RegisterNotificationManagerImpl();
            }
        }
        return instance;
    }

    @PublicApi
    public static void bindSettings() {
        SettingsManager.getInstance().registerSetting(
                "setting_notification_register_sticky");
    }

}
