/*
 * Builds the displayed-chat notification toggle, enabled straight from the primary account's
 * displayed-notification capability and handled by a ToggleSettingListener.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class DisplayedChatNotificationSettingProvider implements SettingsManagerImpl.SettingProvider {

  final SettingsInitializer owner;

  DisplayedChatNotificationSettingProvider(SettingsInitializer owner) {
    this.owner = owner;
  }

  @Override
  public SettingItem createSetting() {
    ToggleSettingAction toggle = new ToggleSettingAction();
    toggle.setKey("setting_notification_displayed_chat");
    // No restriction flag or feature gate applies here, unlike the call-setting providers.
    toggle.setEnabled(AccountManager.getInstance().getCapabilities().isDisplayedNotificationEnabled());
    toggle.setAction(new ToggleSettingListener(this));
    return toggle;
  }

}
