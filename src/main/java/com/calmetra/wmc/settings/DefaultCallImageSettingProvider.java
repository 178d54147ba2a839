/*
 * Builds the default call image row as a text item that opens a sheet through
 * CallImageSheetClickListener. Unlike the single-account providers, it counts call capability on
 * both the primary and any secondary account.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.AccountCapabilities;

import unnamed.AccountLoginManager;
import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

class DefaultCallImageSettingProvider implements SettingsManagerImpl.SettingProvider {

  final SettingsInitializer owner;

  DefaultCallImageSettingProvider(SettingsInitializer owner) {
    this.owner = owner;
  }

  @Override
  public SettingItem createSetting() {
    AccountCapabilities capabilities = AccountManager.getInstance().getCapabilities();
    // With no secondary account this is null, and the check below then rests on the primary
    // account alone.
    AccountCapabilities secondaryCapabilities = AccountManager.getInstance().hasSecondaryAccount()
        ? AccountManager.getInstance().getSecondaryAccount().getCapabilities() : null;
    byte callSupported;
    // callSupported is 0 only when all five capabilities are off on the primary account and, if a
    // secondary account exists, on it too. For example, a secondary account with only VoLTE
    // enabled gives 1.
    if (!capabilities.isIpVoiceCallEnabled() && !capabilities.isIpVideoCallEnabled()
        && !capabilities.isVoiceOverLteEnabled() && !capabilities.isVideoOverLteEnabled()
        && !capabilities.isWifiCallingEnabled() && (secondaryCapabilities == null
        || !secondaryCapabilities.isIpVoiceCallEnabled() && !secondaryCapabilities.isIpVideoCallEnabled()
        && !secondaryCapabilities.isVoiceOverLteEnabled() && !secondaryCapabilities.isVideoOverLteEnabled()
        && !secondaryCapabilities.isWifiCallingEnabled())) {
      callSupported = 0;
    } else {
      callSupported = 1;
    }

    byte restricted;
    // restricted needs both conditions: the restriction flag on and the primary login manager not
    // enabled; with the flag on but the manager enabled, the row is not restricted.
    if (FeatureFlags.isCallSettingsRestricted() && !AccountLoginManager.getPrimaryManager().isEnabled()) {
      restricted = 1;
    } else {
      restricted = 0;
    }

    TextStyle item = new TextStyle();
    item.setText("setting_default_call_image");
    boolean enabled;
    // When call support is present and the row is not restricted, the owner's isFeatureAllowed has
    // the final say.
    if (callSupported != 0 && restricted == 0) {
      enabled = this.owner.isFeatureAllowed();
    } else {
      enabled = false;
    }

    item.setEnabled(enabled);
    item.setListener(new CallImageSheetClickListener(this));
    return item;
  }

}
