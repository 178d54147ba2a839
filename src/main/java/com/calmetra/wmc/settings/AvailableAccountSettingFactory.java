/*
 * Builds the toggle setting for using an available account for calls. Its action is a
 * FileTransferToggleListener that holds this factory and so reaches the initializer.
 */
package com.calmetra.wmc.settings;

import unnamed.AccountLoginManager;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class AvailableAccountSettingFactory implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer initializer;

    AvailableAccountSettingFactory(SettingsInitializer initializer)
    {
        this.initializer = initializer;
    }

    @Override
    public SettingItem createSetting()
    {
        ToggleSettingAction setting = new ToggleSettingAction();
        setting.setKey("setting_use_available_account_for_calls");
        setting.setAction(new FileTransferToggleListener(this));
        return setting;
    }
}
