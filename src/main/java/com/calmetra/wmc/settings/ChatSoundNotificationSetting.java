/*
 * Builds the toggle that plays a sound inside chats. It is shown when the account has chat or SMS
 * enabled, and its changes are handled by a MessageToggle bound to this provider.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Area: Settings.
 * <p>
 * Handle the in-chat notification sound setting.
 */
class ChatSoundNotificationSetting implements SettingsManagerImpl.SettingProvider {

   final SettingsInitializer owner;

   ChatSoundNotificationSetting(SettingsInitializer owner) {
      this.owner = owner;
   }

   @Override
   public SettingItem createSetting() {
      ToggleSettingAction toggle = new ToggleSettingAction();
      toggle.setKey("setting_notification_in_chat_play_sound");
      // Either messaging capability is enough, so an account with SMS but no chat still sees the
      // toggle.
      toggle.setVisible(AccountManager.getInstance().getCapabilities().isChatEnabled() ||
            AccountManager.getInstance().getCapabilities().isSmsEnabled());
      // The action receives this provider, and through it the owner.
      toggle.setAction(new MessageToggle(this));
      return toggle;
   }
}
