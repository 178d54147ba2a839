/*
 * Builds the toggle for requesting MMS read reports, handled by MmsReadReportToggleListener.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.AccountCapabilities;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class MmsReadReportRequestSettingProvider implements SettingsManagerImpl.SettingProvider {

  final SettingsInitializer owner;

  MmsReadReportRequestSettingProvider(SettingsInitializer owner) {
    this.owner = owner;
  }

  @Override
  public SettingItem createSetting() {
    ToggleSettingAction toggle = new ToggleSettingAction();
    toggle.setKey("setting_mms_read_report_req");
    AccountCapabilities capabilities = AccountManager.getInstance().getCapabilities();
    boolean enabled;
    // Enabled only when the account is MMS capable and read reports are not disabled; for example,
    // an MMS-capable account with read reports disabled gets a greyed-out row.
    if (capabilities.isMmsCapable() && !AccountManager.getInstance().getCapabilities().isMmsReadReportDisabled()) {
      enabled = true;
    } else {
      enabled = false;
    }

    toggle.setEnabled(enabled);
    toggle.setAction(new MmsReadReportToggleListener(this));
    return toggle;
  }

}
