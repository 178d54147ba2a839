/*
 * Builds the post-call toggle row, bound to a CsPostCallToggle action for this provider.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CsPostCallSettingProvider implements SettingsManagerImpl.SettingProvider {

  final SettingsInitializer owner;

  CsPostCallSettingProvider(SettingsInitializer owner) {
    this.owner = owner;
  }

  @Override
  public SettingItem createSetting() {
    ToggleSettingAction toggle = new ToggleSettingAction();
    toggle.setKey("setting_cs_calls_post_call");
    boolean enabled;
    // All three conditions must hold: a supported device, post-call support, and no call-settings
    // restriction; any one failing disables the row.
    if (AccountManager.getInstance().getCapabilities().isSupportedDevice()
        && AccountManager.getInstance().getCapabilities().isPostCallSupported()
        && !FeatureFlags.isCallSettingsRestricted()) {
      enabled = true;
    } else {
      enabled = false;
    }

    toggle.setEnabled(enabled);
    toggle.setAction(new CsPostCallToggle(this));
    return toggle;
  }

}
