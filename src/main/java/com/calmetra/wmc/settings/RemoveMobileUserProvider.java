/*
 * Builds the remove-mobile-user text item with a RemoveAccountCallback listener. The item is
 * enabled only when a login mode is set and the default login manager is active.
 */
package com.calmetra.wmc.settings;

import unnamed.AccountLoginManager;
import unnamed.SettingItem;
import unnamed.TextStyle;

class RemoveMobileUserProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    RemoveMobileUserProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        // A login mode of 0 disables the item without checking the manager.
        boolean enabled = AccountLoginManager.getLoginMode() != 0 &&
            AccountLoginManager.getDefaultManager().isActive();
        TextStyle x = new TextStyle();
        x.setText("setting_remove_mobile_user");
        x.setEnabled(enabled);
        x.setListener(new RemoveAccountCallback(this));
        return x;
    }
}
