/*
 * Creates the choice row for the default call app mode. It is tagged with the list of default app
 * options and routes its action to a call intercept mode row that is given this factory.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.device.DeviceSupportManager;

import java.util.List;

import unnamed.AccountLoginManager;
import unnamed.Builder;
import unnamed.CallUtils;
import unnamed.FeatureFlags;
import unnamed.SettingItem;

class DefaultCallAppItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    DefaultCallAppItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // The option list is passed straight to the row as its tags.
        List<String> options = CallUtils.CallActions.getDefaultAppOptions();
        boolean primaryManager = AccountLoginManager.getDefaultManager().isProvisioned();
        boolean hasWritePermission = AccountManager.getInstance().getCurrentAccount().isVoiceCallSupported() || AccountManager.getInstance().getCurrentAccount().isVideoCallSupported() || AccountManager.getInstance().getCurrentAccount().isVoWifiSupported() || AccountManager.getInstance().getCurrentAccount().isViWifiSupported() || AccountManager.getInstance().getCurrentAccount().isIpCallSupported();
        Builder item = new Builder();
        item.setKey("setting_default_call_app");
        item.setTags(options);
        // All six conditions must hold: provisioned manager, calling capability, call interception
        // support, no CS mode, call setting not allowed, and feature allowed. The rich smart call
        // switch instead needs the call setting allowed, so at most one of the two rows is visible
        // for a given state.
        item.setVisible(primaryManager && hasWritePermission && DeviceSupportManager.getInstance().isCallInterceptSupported() && !FeatureFlags.isCsMode() && !this.settings.isCallSettingAllowed() && this.settings.isFeatureAllowed());
        item.setAction(new CallInterceptModeRow(this));
        return item;
    }
}
