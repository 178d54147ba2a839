/*
 * Builds the incoming call barring toggle item keyed settings_call_barring_incoming_enabled, and
 * attaches a CallBarringIncomingListener that uses the same key as its setting name.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CallBarringIncomingProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallBarringIncomingProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        // True if any one of the five configuration flags is set. With all five false, the item is
        // hidden whatever FeatureFlags reports.
        boolean enabled = AccountManager.getInstance().getConfiguration().getFlashMessageApi() ||
            AccountManager.getInstance().getConfiguration().getGeolocationApi() ||
            AccountManager.getInstance().getConfiguration().getGroupChatApi() ||
            AccountManager.getInstance().getConfiguration().getPaniApi() ||
            AccountManager.getInstance().getConfiguration().getPreferences();
        ToggleSettingAction x = new ToggleSettingAction();
        x.setKey("settings_call_barring_incoming_enabled");
        // Both conditions are read once, when the item is built.
        x.setVisible(enabled && !FeatureFlags.isFeatureDisabled());
        x.setAction(new CallBarringIncomingListener(this, "settings_call_barring_incoming_enabled"));
        return x;
    }
}
