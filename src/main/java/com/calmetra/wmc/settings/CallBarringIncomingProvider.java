package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CallBarringIncomingProvider implements SettingsManager2.SettingProvider {
    final SettingsInitializer settings;

    CallBarringIncomingProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        // Any one of these account flags enables the row.
        boolean enabled = AccountManager.getInstance().getAccount().getFlashMessageApi() ||
            AccountManager.getInstance().getAccount().getGeolocationApi() ||
            AccountManager.getInstance().getAccount().getGroupChatApi() ||
            AccountManager.getInstance().getAccount().getPaniApi() ||
            AccountManager.getInstance().getAccount().getPreferences();
        ToggleSettingAction x = new ToggleSettingAction();
        x.setKey("settings_call_barring_incoming_enabled");
        // Visible only when some flag is set and the feature is not disabled; the call-forwarding
        // providers use the same rule.
        x.setVisible(enabled && !FeatureFlags.isFeatureDisabled());
        x.setAction(new CallBarringIncomingListener(this, "settings_call_barring_incoming_enabled"));
        return x;
    }
}
