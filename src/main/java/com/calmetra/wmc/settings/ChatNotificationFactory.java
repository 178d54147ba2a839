/*
 * Builds the chat notification toggle row, visible when the current account has chat enabled or
 * supports group chat, with a ChatNotificationToggleListener that holds this factory.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class ChatNotificationFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer owner;

    ChatNotificationFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction setting = new ToggleSettingAction();
        setting.setKey("setting_notification_chat");
        // Visibility is read from the account once, when the row is built; a later change in the
        // account's chat support does not update it here.
        setting.setVisible(AccountManager.getInstance().getAccount().isChatEnabled()
                || AccountManager.getInstance().getAccount().isGroupChatSupported());
        setting.setAction(new ChatNotificationToggleListener(this));
        return setting;
    }
}
