/*
 * Builds the row that reopens the welcome wizard, handled by AboutActivityClickListener.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.TextStyle;

class WelcomeWizardSettingProvider implements SettingsManagerImpl.SettingProvider {

  final SettingsInitializer owner;

  WelcomeWizardSettingProvider(SettingsInitializer owner) {
    this.owner = owner;
  }

  @Override
  public SettingItem createSetting() {
    // Enabled if either account config turns the wizard on. A null secondary config counts as off,
    // and the primary config alone then decides.
    boolean wizardEnabled = AccountManager.getInstance().getConfig().isWelcomeWizardEnabled()
        || AccountManager.getInstance().getSecondaryConfig() != null && AccountManager
        .getInstance().getSecondaryConfig().isWelcomeWizardEnabled();
    TextStyle item = new TextStyle();
    item.setText("setting_show_welcome_wizard");
    item.setEnabled(wizardEnabled);
    item.setListener(new AboutActivityClickListener(this));
    return item;
  }

}
