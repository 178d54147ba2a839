/*
 * Builds the alias entry of the settings list as a forward-type setting. Its action is an
 * AliasSettingAction that holds this factory and, through it, the initializer.
 */
package com.calmetra.wmc.settings;

import unnamed.ForwardSettingAction;
import unnamed.SettingItem;

import com.calmetra.wmc.utils.PreferencesProvider;

class AliasSettingFactory implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer initializer;

    AliasSettingFactory(SettingsInitializer initializer)
    {
        this.initializer = initializer;
    }

    @Override
    public SettingItem createSetting()
    {
        ForwardSettingAction setting = new ForwardSettingAction();
        setting.setCaption("setting_alias");
        setting.setSubType(32);
        // The entry is enabled only when the stored first valid configuration value is above zero,
        // so a value of 0 leaves it disabled.
        setting.setEnabled(PreferencesProvider.getDefaultPreferences().getFirstValidConfiguration() > 0L);
        setting.setSourceType(8289);
        setting.setAction(new AliasSettingAction(this));
        return setting;
    }
}
