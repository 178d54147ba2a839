package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.DefaultSmsAppController;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * This provider is responsible for managing the display of the Preview In Notifications toggle.
 *
 * It also is affected by the default SMS application controller.
 */
class PreviewInNotificationItemProvider implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer settings;

    PreviewInNotificationItemProvider(SettingsInitializer settings)
    {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting()
    {
        ToggleSettingAction option = new ToggleSettingAction();
        option.setKey("setting_display_preview_in_notification");
        // Also shown when this app is the default SMS app, unlike the background and foreground
        // notification toggles. In that case preview can still be disabled by their stored values.
        option.setVisible(AccountManager.getInstance().getConfig().isChatEnabled()
            || AccountManager.getInstance().getConfig().isMessagingEnabled() || DefaultSmsAppController.getInstance().isDefaultMessagingApp());
        option.setAction(new PreviewInNotificationToggleListener(this));
        return option;
    }
}
