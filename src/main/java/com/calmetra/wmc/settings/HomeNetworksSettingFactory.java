/*
 * Builds the text item for managing home networks; unlike the other factories, its enabled state
 * comes from the constructor argument rather than from the account configuration.
 */
package com.calmetra.wmc.settings;

import unnamed.SettingItem;
import unnamed.TextStyle;

class HomeNetworksSettingFactory implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer presenter;
    final boolean enabled;

    HomeNetworksSettingFactory(SettingsInitializer presenter, boolean enabled)
    {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    @Override
    public SettingItem createSetting()
    {
        TextStyle setting = new TextStyle();
        setting.setText("manage_home_networks");
        setting.setEnabled(enabled);
        setting.setListener(new SettingsActivityItemListener(this));
        return setting;
    }
}
