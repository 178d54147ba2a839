/*
 * Builds the row that leads to the Quick Share settings. Its summary comes from a
 * QuickSharesSummary built around this provider, and no visibility condition is set here.
 */
package com.calmetra.wmc.settings;

import unnamed.ForwardingSettingItem;
import unnamed.QuickShareSettings;
import unnamed.SettingItem;

/**
 * This provider is responsible for displaying the Quick Share category and its status.
 */
class QuickShareSettingsItemProvider implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer settings;

    QuickShareSettingsItemProvider(SettingsInitializer settings)
    {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting()
    {
        ForwardingSettingItem option = new ForwardingSettingItem();
        option.setSettingKey("quick_share_settings");
        option.setSummaryProvider(new QuickSharesSummary(this));
        return option;
    }
}
