/*
 * Creates the text row for showing the caller ID, with a listener attached. It appears only for
 * call-capable accounts in CS mode.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

class CallerIdItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallerIdItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // True when the current account supports any of voice, video, VoWifi, ViWifi or IP
        // calling.
        boolean hasWritePermission = AccountManager.getInstance().getCurrentAccount().isVoiceCallSupported() || AccountManager.getInstance().getCurrentAccount().isVideoCallSupported() || AccountManager.getInstance().getCurrentAccount().isVoWifiSupported() || AccountManager.getInstance().getCurrentAccount().isViWifiSupported() || AccountManager.getInstance().getCurrentAccount().isIpCallSupported();
        TextStyle item = new TextStyle();
        item.setText("setting_show_my_caller_id");
        // This is the opposite CS mode test from the not-registered forwarding toggle, so this row
        // and that switch cannot both be visible under one mode value.
        item.setVisible(hasWritePermission && FeatureFlags.isCsMode());
        item.setListener(new NoOpBottomSheetListener(this));
        return item;
    }
}
