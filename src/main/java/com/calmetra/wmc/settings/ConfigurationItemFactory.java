/*
 * Builds the text row that opens the configuration change flow; the row is visible only when the
 * current login mode is non-zero, and its click listener is a ConfigurationChangeCallback holding
 * this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.AccountLoginManager;
import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * Specialised {@link SettingItem} for the menu that display provisioning configurations.
 */
class ConfigurationItemFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer settings;

    ConfigurationItemFactory(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        final int provisioningMode = AccountLoginManager.getLoginMode();
        final TextStyle item = new TextStyle();
        item.setText("setting_change_configuration");
        // Login mode 0 hides the row; any other value, such as 1 or 2, shows it.
        item.setVisible(provisioningMode != 0);
        item.setListener(new ConfigurationChangeCallback(this));
        return item;
    }
}
