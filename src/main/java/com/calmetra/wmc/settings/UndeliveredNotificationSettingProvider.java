/*
 * Builds the toggle for showing undelivered-message notifications, handled by a
 * ChatToggleListener.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class UndeliveredNotificationSettingProvider implements SettingsManagerImpl.SettingProvider {

  final SettingsInitializer owner;

  UndeliveredNotificationSettingProvider(SettingsInitializer owner) {
    this.owner = owner;
  }

  @Override
  public SettingItem createSetting() {
    ToggleSettingAction toggle = new ToggleSettingAction();
    toggle.setKey("setting_notifications_show_undelivered_notification");
    // The enabled state comes only from the primary account's undelivered-notification capability,
    // with no restriction flag or feature gate.
    toggle.setEnabled(AccountManager.getInstance().getCapabilities().isUndeliveredNotificationEnabled());
    toggle.setAction(new ChatToggleListener(this));
    return toggle;
  }

}
