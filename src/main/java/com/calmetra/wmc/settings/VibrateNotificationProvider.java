package com.calmetra.wmc.settings;

import com.calmetra.wmc.utils.PreferencesProvider;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Setting item factory for the "Notification vibrate" row
 * <p>
 * Note: The setting id is "setting_notification_vibrate".
 */
class VibrateNotificationProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    VibrateNotificationProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction toggleItem = new ToggleSettingAction();
        toggleItem.setKey("setting_notification_vibrate");
        // Checked when either vibration preference holds. The row shows off only when neither
        // is set.
        toggleItem.setChecked(PreferencesProvider.getDefaultPreferences().isNotificationVibrationEnabled() || PreferencesProvider.getDefaultPreferences().isVibrateNotificationOn());
        toggleItem.setAction(new NotificationToggleListener(this));
        return toggleItem;
    }
}
