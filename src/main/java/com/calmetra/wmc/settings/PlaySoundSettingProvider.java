package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class PlaySoundSettingProvider implements SettingsManager2.SettingProvider {
    final SettingsInitializer settings;

    PlaySoundSettingProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction x = new ToggleSettingAction();
        x.setKey("setting_notification_play_sound");
        // Visible when the account has the video-share API or play-sound support; either flag
        // alone is enough.
        x.setVisible(AccountManager.getInstance().getAccount().getVideoShareApi() || AccountManager.getInstance().getAccount().isPlaySoundSupported());
        x.setAction(new NotificationsToggleCallback(this));
        return x;
    }
}
