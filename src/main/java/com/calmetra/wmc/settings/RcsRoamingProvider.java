/*
 * Creates the switch for keeping the service on while roaming and gives it a toggle action that
 * holds this provider along with the account it was given.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.Account;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class RcsRoamingProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;
    final Account accountInfo;

    RcsRoamingProvider(SettingsInitializer settings, Account account) {
        this.settings = settings;
        this.accountInfo = account;
    }

    @Override
    public SettingItem createSetting() {
        // No visibility is set here, so the item keeps whatever default ToggleSettingAction uses.
        ToggleSettingAction toggleSettingAction = new ToggleSettingAction();
        toggleSettingAction.setKey("setting_rcse_service_while_roaming");
        toggleSettingAction.setAction(new RcsRoamingToggle(this));
        return toggleSettingAction;
    }
}
