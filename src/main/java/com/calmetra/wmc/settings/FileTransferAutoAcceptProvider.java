/*
 * Creates the switch for automatically accepting file transfers over the network. Whether it shows
 * depends on account configuration, account settings and the device's hardware. Its action is a
 * toggle that holds this provider, which also keeps the account it was given.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.DeviceUtils;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class FileTransferAutoAcceptProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;
    final Account accountInfo;

    FileTransferAutoAcceptProvider(SettingsInitializer settings, Account account) {
        this.settings = settings;
        accountInfo = account;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction toggleSettingAction = new ToggleSettingAction();
        toggleSettingAction.setKey("setting_ft_auto_accept_network");
        boolean visible = true;
        // Every one of the four checks must pass for the switch to show: file transfer is enabled,
        // auto-accept is supported, getAccountId equals the ordinal of FT_AUTO_ACCEPT_YES, and the
        // device has telephony. For example, a device without telephony hides it even when all the
        // other checks pass.
        if (!AccountManager.getInstance().getConfiguration().isFileTransferEnabled() || !AccountManager.getInstance().getSettings().isFtAutoAcceptSupported() || AccountManager.getInstance().getSettings().getAccountId() != AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES.ordinal() || !DeviceUtils.hasTelephonyFeature()) {
            visible = false;
        }
        toggleSettingAction.setVisible(visible);
        toggleSettingAction.setAction(new FileTransferAutoAcceptToggle(this));
        return toggleSettingAction;
    }
}
