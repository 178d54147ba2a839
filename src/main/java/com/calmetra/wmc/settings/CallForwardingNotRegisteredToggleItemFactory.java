/*
 * Creates the on/off switch for forwarding voice calls when not registered. It is shown only to
 * call-capable accounts outside CS mode, and toggling goes through an async forward action bound
 * to the not-registered status and target keys.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CallForwardingNotRegisteredToggleItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallForwardingNotRegisteredToggleItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // True when the current account supports any one of voice, video, VoWifi, ViWifi or IP
        // calling. The account is fetched again for each check, so every read needs a current
        // account to exist.
        boolean hasWritePermission = AccountManager.getInstance().getCurrentAccount().isVoiceCallSupported() || AccountManager.getInstance().getCurrentAccount().isVideoCallSupported() || AccountManager.getInstance().getCurrentAccount().isVoWifiSupported() || AccountManager.getInstance().getCurrentAccount().isViWifiSupported() || AccountManager.getInstance().getCurrentAccount().isIpCallSupported();
        ToggleSettingAction item = new ToggleSettingAction();
        item.setKey("settings_call_forwarding_voice_status_not_registered");
        item.setVisible(hasWritePermission && !FeatureFlags.isCsMode());
        // The status key comes first and the target key second. The voice forwarding entry uses
        // the same pair and forwarding type, so both rows address the same keys.
        item.setAction(new ToggleSettingAction.AsyncToggleSettingForwardAction("settings_call_forwarding_voice_status_not_registered", "settings_call_forwarding_voice_target_not_registered", Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED, SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_AUDIO));
        return item;
    }
}
