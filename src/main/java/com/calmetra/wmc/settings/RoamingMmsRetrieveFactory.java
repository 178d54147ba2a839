package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class RoamingMmsRetrieveFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    RoamingMmsRetrieveFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction setting = new ToggleSettingAction();
        setting.setKey("setting_roaming_mms_auto_retrieve");
        // Shown only when the account supports MMS. The value is read once,
        // when the row is built.
        setting.setVisible(AccountManager.getInstance().getAccount().isMmsSupported());
        setting.setAction(new AccountFeatureToggle(this));
        return setting;
    }
}
