/*
 * Builds the toggle for answering MMS read reports, using the same enable rule as the request
 * toggle but a MmsReadReportResponseToggle action.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.AccountCapabilities;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class MmsReadReportResponseSettingProvider implements SettingsManagerImpl.SettingProvider {

  final SettingsInitializer owner;

  MmsReadReportResponseSettingProvider(SettingsInitializer owner) {
    this.owner = owner;
  }

  @Override
  public SettingItem createSetting() {
    ToggleSettingAction toggle = new ToggleSettingAction();
    toggle.setKey("setting_mms_read_report_res");
    AccountCapabilities capabilities = AccountManager.getInstance().getCapabilities();
    boolean enabled;
    // Enabled only when the account is MMS capable and read reports are not disabled, so both MMS
    // read-report rows are always enabled or disabled together.
    if (capabilities.isMmsCapable() && !AccountManager.getInstance().getCapabilities().isMmsReadReportDisabled()) {
      enabled = true;
    } else {
      enabled = false;
    }

    toggle.setEnabled(enabled);
    toggle.setAction(new MmsReadReportResponseToggle(this));
    return toggle;
  }

}
