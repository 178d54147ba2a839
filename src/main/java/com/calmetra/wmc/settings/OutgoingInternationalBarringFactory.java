/*
 * Builds the toggle row for barring outgoing international calls, visible only when a telephony
 * flag is set and legacy mode is off, with an InternationalCallBarringToggle that reads and writes
 * the barring state asynchronously.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class OutgoingInternationalBarringFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    OutgoingInternationalBarringFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        // True when any one of the five telephony flags of the configuration is set (the same
        // expression as the other forwarding factories).
        boolean isActive = AccountManager.getInstance().getConfiguration().isTelephonyVoiceEnabled()
                || AccountManager.getInstance().getConfiguration().isTelephonyVideoEnabled()
                || AccountManager.getInstance().getConfiguration().isTelephonyForwardingEnabled()
                || AccountManager.getInstance().getConfiguration().getPaniApi()
                || AccountManager.getInstance().getConfiguration().getPreferences();

        ToggleSettingAction setting = new ToggleSettingAction();
        // The same string is the row key and, below, the setting name the toggle logs and hands to
        // SettingsNavigator.
        setting.setKey("settings_call_barring_outgoing_international_exhc");
        // Example: voice off, video on and legacy mode off gives true; any flag set with legacy
        // mode on gives false.
        setting.setVisible(isActive && !FeatureFlags.isLegacyMode());
        setting.setAction(new InternationalCallBarringToggle(this, "settings_call_barring_outgoing_international_exhc"));
        return setting;
    }
}
