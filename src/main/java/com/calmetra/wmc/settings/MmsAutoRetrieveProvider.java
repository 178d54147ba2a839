/*
 * Creates the MMS auto-retrieve switch. It is shown only when the configuration says MMS is
 * supported, and a chat settings toggle callback handles flips of the switch.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class MmsAutoRetrieveProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    MmsAutoRetrieveProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction toggleSettingAction = new ToggleSettingAction();
        toggleSettingAction.setKey("setting_mms_auto_retrieve");
        // Visibility is read once, when the item is built, so a later change to MMS support has no
        // effect on an item that already exists.
        toggleSettingAction.setVisible(AccountManager.getInstance().getConfiguration().isMmsSupported());
        toggleSettingAction.setAction(new ChatSettingsToggleCallback(this));
        return toggleSettingAction;
    }
}
