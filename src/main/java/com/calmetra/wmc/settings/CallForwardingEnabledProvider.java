package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Setting item factory for the "call forwarding enabled" row
 * <br/>
 * Note: Setting id is settings_call_forwarding_enabled. A toggle presents the status.
 */
class CallForwardingEnabledProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    CallForwardingEnabledProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // True when any one of the five telephony flags of the configuration is set (the same
        // expression as the other forwarding factories).
        boolean hasForwarding = !AccountManager.getInstance().getConfiguration().isTelephonyVoiceEnabled() && !AccountManager.getInstance().getConfiguration().isTelephonyVideoEnabled() &&
                !AccountManager.getInstance().getConfiguration().isTelephonyForwardingEnabled() && !AccountManager.getInstance().getConfiguration().getPaniApi() &&
                !AccountManager.getInstance().getConfiguration().getPreferences() ? false : true;
        ToggleSettingAction toggleItem = new ToggleSettingAction();
        toggleItem.setKey("settings_call_forwarding_enabled");
        // A flag-based disable overrides the account and leaves the toggle unchecked.
        toggleItem.setChecked(hasForwarding && !FeatureFlags.isDisabledByFlag());
        toggleItem.setAction(new CallForwardingEnabledToggle(this, "settings_call_forwarding_enabled"));
        return toggleItem;
    }
}
