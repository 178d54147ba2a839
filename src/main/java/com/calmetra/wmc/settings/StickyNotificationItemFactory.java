/*
 * Creates the switch for the sticky registration notification, with a toggle listener that is
 * given this factory.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.notifications.NotificationUtils;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class StickyNotificationItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    StickyNotificationItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction item = new ToggleSettingAction();
        item.setKey("setting_notification_register_sticky");
        // Visibility reflects whether the app is in the background at the moment the item is
        // built; nothing here updates it afterwards.
        item.setVisible(NotificationUtils.isAppInBackground());
        item.setAction(new StickyNotificationToggleListener(this));
        return item;
    }
}
