package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class OutgoingInternationalBarringFactory implements SettingsManager2.SettingProvider {
    final SettingsInitializer owner;

    OutgoingInternationalBarringFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        // True when any one of the five forwarding types is enabled on the account.
        boolean isActive = AccountManager.getInstance().getAccount().isCallForwardingEnabled()
                || AccountManager.getInstance().getAccount().isBusyForwardingEnabled()
                || AccountManager.getInstance().getAccount().isNoAnswerForwardingEnabled()
                || AccountManager.getInstance().getAccount().isNotReachableForwardingEnabled()
                || AccountManager.getInstance().getAccount().isNotRegisteredForwardingEnabled();

        ToggleSettingAction setting = new ToggleSettingAction();
        setting.setKey("settings_call_barring_outgoing_international_exhc");
        // Hidden in legacy mode even when forwarding is enabled.
        setting.setVisible(isActive && !FeatureFlags.isLegacyMode());
        // The action's setting name repeats the row key. Its async get and set calls use and log
        // that name.
        setting.setAction(new InternationalCallBarringToggle(this, "settings_call_barring_outgoing_international_exhc"));
        return setting;
    }
}
