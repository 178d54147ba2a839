package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Setting item factory for the caller id row
 */
class CallerIdProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    CallerIdProvider(SettingsInitializer aSettingsInitializer) {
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
        toggleItem.setKey("setting_caller_id_tid");
        // This initial value comes from forwarding state and a flag, while
        // CallerIdToggleItem.isChecked reads the caller id preference.
        toggleItem.setChecked(hasForwarding && !FeatureFlags.isDisabledByFlag());
        toggleItem.setAction(new CallerIdToggleItem(this));
        return toggleItem;
    }
}
