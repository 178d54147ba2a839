/*
 * Builds the notification ringtone text item, enabled when the account configuration reports
 * either the video share API or calls enabled; with both false it shows disabled. Taps go to a
 * RingtoneItemListener built with this factory.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.TextStyle;

class RingtoneSettingFactory implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer presenter;

    RingtoneSettingFactory(SettingsInitializer presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public SettingItem createSetting()
    {
        TextStyle setting = new TextStyle();
        setting.setText("setting_notification_ringtone");
        setting.setEnabled(AccountManager.getInstance().getAccountConfiguration().getVideoShareApi()
                || AccountManager.getInstance().getAccountConfiguration().isCallsEnabled());
        setting.setListener(new RingtoneItemListener(this));
        return setting;
    }
}
