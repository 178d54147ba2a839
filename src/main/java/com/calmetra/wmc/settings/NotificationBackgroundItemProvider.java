/*
 * Builds the background notification toggle and wires a toggle listener that is given this
 * provider. The toggle is visible when the account configuration enables either chat or messaging.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * This provider is responsible for managing the display of the Background Notification toggle.
 */
class NotificationBackgroundItemProvider implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer settings;

    NotificationBackgroundItemProvider(SettingsInitializer settings)
    {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting()
    {
        ToggleSettingAction option = new ToggleSettingAction();
        option.setKey("setting_notification_background");
        // The || stops at the first feature that is on, so the messaging flag is read only when
        // chat is off. With both off, the toggle is hidden.
        option.setVisible(AccountManager.getInstance().getConfig().isChatEnabled()
            || AccountManager.getInstance().getConfig().isMessagingEnabled());
        option.setAction(new NotificationBackgroundToggleListener(this));
        return option;
    }
}
