package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * This provider is responsible for managing the display of the Auto Save in Media Folder toggle.
 */
class AutoSaveMediaItemProvider implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer settings;

    AutoSaveMediaItemProvider(SettingsInitializer settings)
    {
        this.settings = settings;
    }

    /**
     * Visible only when file transfer is enabled in the account config. The check runs once per
     * item creation, not when the toggle is used.
     */
    @Override
    public SettingItem createSetting()
    {
        ToggleSettingAction option = new ToggleSettingAction();
        option.setKey("setting_auto_save_media");
        option.setVisible(AccountManager.getInstance().getConfig().isFileTransferEnabled());
        option.setAction(new AutoSaveMediaToggleListener(this));
        return option;
    }
}
