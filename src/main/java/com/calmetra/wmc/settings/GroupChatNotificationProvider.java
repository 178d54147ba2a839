/*
 * Builds the group chat notification toggle row, checked from the current account's
 * isGroupChatEnabled(), with changes handled by a GroupChatNotificationToggle bound to this
 * provider.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Setting item factory for the "group chat notification" row
 */
class GroupChatNotificationProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    GroupChatNotificationProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction toggleItem = new ToggleSettingAction();
        toggleItem.setKey("setting_notification_group_chat");
        // The flag is read only during this call, so later account changes are not seen here until
        // createSetting runs again.
        toggleItem.setChecked(AccountManager.getInstance().getAccount().isGroupChatEnabled());
        toggleItem.setAction(new GroupChatNotificationToggle(this));
        return toggleItem;
    }
}
