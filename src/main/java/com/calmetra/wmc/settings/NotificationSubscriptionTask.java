package com.calmetra.wmc.settings;

import java.util.List;

import com.calmetra.wmc.modules.ModuleInfo;

/**
 * Subscribes the notifications of every active module, sub modules included: each module class
 * that declares a static subscribeNotifications() has it called, in the background.
 */
public class NotificationSubscriptionTask extends SettingsBindingTask {

    public NotificationSubscriptionTask(List<ModuleInfo> modules) {
        super(modules, "subscribeNotifications");
    }
}
