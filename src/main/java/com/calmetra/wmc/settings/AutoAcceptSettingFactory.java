/*
 * Builds the toggle for automatically accepting file transfers, reading its checked and enabled
 * states from the account manager's configuration and the default preferences each time
 * createSetting runs. The toggle's listener gets this factory, so it is built with the presenter
 * and account held here.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class AutoAcceptSettingFactory implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer presenter;
    final Account account;

    AutoAcceptSettingFactory(SettingsInitializer presenter, Account account)
    {
        this.presenter = presenter;
        this.account = account;
    }

    @Override
    public SettingItem createSetting()
    {
        ToggleSettingAction setting = new ToggleSettingAction();
        setting.setKey("setting_ft_auto_accept_wifi");
        // Checked only when the configuration reports exactly FT_AUTO_ACCEPT_YES. Any other
        // FTAutoAccept value shows unchecked.
        setting.setChecked(AccountManager.getInstance().getConfiguration().getFtAutoAccept()
                == AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES.ordinal());
        // Both conditions must hold: with file transfer enabled but a stored maximum size of 0,
        // the toggle is disabled.
        setting.setEnabled(AccountManager.getInstance().getAccountConfiguration().isFileTransferEnabled()
                && PreferencesProvider.getDefaultPreferences().getFtAutoAcceptMaxSize() > 0L);
        setting.setAction(new AutoAcceptToggleListener(this));
        return setting;
    }
}
