/*
 * Builds the busy call-forwarding toggle row. The row is enabled only when the primary account has
 * at least one IP, LTE or Wi-Fi call capability and call settings are not restricted by
 * FeatureFlags. Its action forwards busy audio calls and pairs the status key with the target key.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class BusyCallForwardingSettingProvider implements SettingsManagerImpl.SettingProvider {

  final SettingsInitializer owner;

  BusyCallForwardingSettingProvider(SettingsInitializer owner) {
    this.owner = owner;
  }

  @Override
  public SettingItem createSetting() {
    byte callSupported;
    // callSupported is 0 only when all five capabilities are off; one enabled capability, for
    // example Wi-Fi calling alone, gives 1.
    if (!AccountManager.getInstance().getCapabilities().isIpVoiceCallEnabled()
        && !AccountManager.getInstance().getCapabilities().isIpVideoCallEnabled()
        && !AccountManager.getInstance().getCapabilities().isVoiceOverLteEnabled()
        && !AccountManager.getInstance().getCapabilities().isVideoOverLteEnabled()
        && !AccountManager.getInstance().getCapabilities().isWifiCallingEnabled()) {
      callSupported = 0;
    } else {
      callSupported = 1;
    }

    ToggleSettingAction toggle = new ToggleSettingAction();
    toggle.setKey("settings_call_forwarding_voice_status_busy");
    boolean enabled;
    // Capability alone is not enough: a restricted flag disables the row, but the row is still
    // returned with its action attached.
    if (callSupported != 0 && !FeatureFlags.isCallSettingsRestricted()) {
      enabled = true;
    } else {
      enabled = false;
    }

    toggle.setEnabled(enabled);
    toggle.setAction(new ToggleSettingAction.AsyncToggleSettingForwardAction(
        "settings_call_forwarding_voice_status_busy", "settings_call_forwarding_voice_target_busy",
        Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_BUSY,
        SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_AUDIO));
    return toggle;
  }

}
