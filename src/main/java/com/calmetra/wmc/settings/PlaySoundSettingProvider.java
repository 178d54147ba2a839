package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class PlaySoundSettingProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    PlaySoundSettingProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction x = new ToggleSettingAction();
        x.setKey("setting_notification_play_sound");
        // Visible when the configuration has the video-share API or the account has chat; either flag
        // alone is enough.
        x.setVisible(AccountManager.getInstance().getConfiguration().getVideoShareApi() || AccountManager.getInstance().getAccount().isChatEnabled());
        x.setAction(new NotificationsToggleCallback(this));
        return x;
    }
}
