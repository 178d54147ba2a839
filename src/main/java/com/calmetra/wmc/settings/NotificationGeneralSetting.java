/*
 * Builds the general notification toggle. It is shown when the account has chat or SMS enabled and
 * is handled by a NotificationGeneralToggleListener bound to this provider.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Area: Settings.
 * <p>
 * Handle the notification general on setting page.
 */
class NotificationGeneralSetting implements SettingsManagerImpl.SettingProvider {

   final SettingsInitializer owner;

   NotificationGeneralSetting(SettingsInitializer owner) {
      this.owner = owner;
   }

   @Override
   public SettingItem createSetting() {
      ToggleSettingAction toggle = new ToggleSettingAction();
      toggle.setKey("setting_notification_general");
      // This is the same visibility rule as the in-chat sound toggle: either messaging capability
      // is enough.
      toggle.setVisible(AccountManager.getInstance().getCapabilities().isChatEnabled() ||
            AccountManager.getInstance().getCapabilities().isSmsEnabled());
      toggle.setAction(new NotificationGeneralToggleListener(this));
      return toggle;
   }
}
