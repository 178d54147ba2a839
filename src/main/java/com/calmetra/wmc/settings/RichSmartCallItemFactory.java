/*
 * Creates the rich smart call switch, shown when the account can place calls and the device can
 * intercept them, and handled by a call intercept toggle listener.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.device.DeviceSupportManager;

import unnamed.AccountLoginManager;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class RichSmartCallItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    RichSmartCallItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        boolean primaryManager = AccountLoginManager.getDefaultManager().isProvisioned();
        // True if the account supports any of voice, video, VoWifi, ViWifi or IP calling.
        boolean hasWritePermission = AccountManager.getInstance().getCurrentAccount().isVoiceCallSupported() || AccountManager.getInstance().getCurrentAccount().isVideoCallSupported() || AccountManager.getInstance().getCurrentAccount().isVoWifiSupported() || AccountManager.getInstance().getCurrentAccount().isViWifiSupported() || AccountManager.getInstance().getCurrentAccount().isIpCallSupported();
        ToggleSettingAction item = new ToggleSettingAction();
        item.setKey("setting_rich_smart_call");
        // Unlike the default call app row, there is no CS mode test, and the call setting must be
        // allowed rather than disallowed.
        item.setVisible(primaryManager && hasWritePermission && DeviceSupportManager.getInstance().isCallInterceptSupported() && this.settings.isCallSettingAllowed() && this.settings.isFeatureAllowed());
        item.setAction(new CallInterceptToggleListener(this));
        return item;
    }
}
