/*
 * Builds the settings row that switches unconditional forwarding of voice calls on and off. The
 * row is a toggle, and its switching is handed to an asynchronous forwarding action.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CallForwardingItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    CallForwardingItemFactory(SettingsInitializer settingsInitializer) {
        this.owner = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // True when at least one voice path in the account configuration is on: voice service,
        // VoLTE, VoWiFi, CS fallback or IP calling.
        boolean voicePathEnabled = AccountManager.getInstance().getConfiguration().isVoiceServiceEnabled() || AccountManager.getInstance().getConfiguration().isVoLteEnabled() || AccountManager.getInstance().getConfiguration().isVoWifiEnabled() || AccountManager.getInstance().getConfiguration().isCsFallbackEnabled() || AccountManager.getInstance().getConfiguration().isIpCallEnabled();
        ToggleSettingAction toggleSettingAction = new ToggleSettingAction();
        toggleSettingAction.setKey("settings_call_forwarding_voice_status_unconditional");
        // Example: with only VoWiFi on and extended mode off, the toggle is enabled. In extended
        // mode it is disabled whatever the voice paths say.
        toggleSettingAction.setEnabled(voicePathEnabled && !FeatureFlags.isExtendedMode());
        toggleSettingAction.setAction(new ToggleSettingAction.AsyncToggleSettingForwardAction("settings_call_forwarding_voice_status_unconditional", "settings_call_forwarding_voice_target_unconditional", Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_UNCONDITIONAL, SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_AUDIO));
        return toggleSettingAction;
    }
}
