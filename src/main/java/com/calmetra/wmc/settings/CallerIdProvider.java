package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Setting item factory for the caller id row
 */
class CallerIdProvider implements SettingsManager2.SettingProvider {
    final SettingsInitializer owner;

    CallerIdProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // True when the account has at least one of the five forwarding kinds; only all five
        // absent gives false.
        boolean hasForwarding = !AccountManager.getInstance().getAccount().hasVoiceForwarding() && !AccountManager.getInstance().getAccount().hasVideoForwarding() &&
                !AccountManager.getInstance().getAccount().hasBusyForwarding() && !AccountManager.getInstance().getAccount().hasNoReplyForwarding() &&
                !AccountManager.getInstance().getAccount().hasNotReachableForwarding() ? false : true;
        ToggleSettingAction toggleItem = new ToggleSettingAction();
        toggleItem.setKey("setting_caller_id_tid");
        // This initial value comes from forwarding state and a flag, while
        // CallerIdToggleItem.isChecked reads the caller id preference.
        toggleItem.setChecked(hasForwarding && !FeatureFlags.isDisabledByFlag());
        toggleItem.setAction(new CallerIdToggleItem(this));
        return toggleItem;
    }
}
