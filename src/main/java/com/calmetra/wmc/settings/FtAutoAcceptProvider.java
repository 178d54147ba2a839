/*
 * Builds the file-transfer auto-accept toggle. Its checked state comes from the account config,
 * its visibility from the account and the default preferences, and its action is an
 * FtAutoAcceptListener.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class FtAutoAcceptProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;
    final Account account;

    FtAutoAcceptProvider(SettingsInitializer settings, Account account) {
        this.settings = settings;
        this.account = account;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction x = new ToggleSettingAction();
        x.setKey("setting_ft_auto_accept");
        // The stored value is compared with the ordinal of FT_AUTO_ACCEPT_YES, so any other stored
        // value shows the toggle unchecked.
        x.setChecked(AccountManager.getInstance().getAccountConfig().getFtAutoAccept() == AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES.ordinal());
        // A threshold of zero or less hides the item even when file transfer is enabled.
        x.setVisible(AccountManager.getInstance().getAccount().isFileTransferEnabled() && PreferencesProvider.getDefaultPreferences().getFtAutoAcceptThreshold() > 0L);
        x.setAction(new FtAutoAcceptListener(this));
        return x;
    }
}
