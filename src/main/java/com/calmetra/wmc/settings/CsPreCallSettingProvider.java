/*
 * Builds the pre-call toggle row, bound to a CsPreCallToggleListener action.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CsPreCallSettingProvider implements SettingsManagerImpl.SettingProvider {

  final SettingsInitializer owner;

  CsPreCallSettingProvider(SettingsInitializer owner) {
    this.owner = owner;
  }

  @Override
  public SettingItem createSetting() {
    byte preCallSupported;
    // preCallSupported is 1 only when pre-call support, a supported device and enriched calling
    // are all true on the primary account.
    if (AccountManager.getInstance().getCapabilities().isPreCallSupported()
        && AccountManager.getInstance().getCapabilities().isSupportedDevice()
        && AccountManager.getInstance().getCapabilities().isEnrichedCallingEnabled()) {
      preCallSupported = 1;
    } else {
      preCallSupported = 0;
    }

    ToggleSettingAction toggle = new ToggleSettingAction();
    toggle.setKey("setting_cs_calls_pre_call");
    boolean enabled;
    // The owner's isFeatureAllowed is a third gate after capability and the restriction flag, so a
    // fully capable account can still get a disabled row.
    if (preCallSupported != 0 && !FeatureFlags.isCallSettingsRestricted() && this.owner.isFeatureAllowed()) {
      enabled = true;
    } else {
      enabled = false;
    }

    toggle.setEnabled(enabled);
    toggle.setAction(new CsPreCallToggleListener(this));
    return toggle;
  }

}
