/*
 * Creates the row offering the default calling app when the device cannot intercept calls.
 * Whenever interception is unsupported, building it also sets the default call action.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.device.DeviceSupportManager;

import unnamed.AccountLoginManager;
import unnamed.CallReceiverUtils;
import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

class DefaultCallAppAvailabilityItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    DefaultCallAppAvailabilityItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        boolean primaryManager = AccountLoginManager.getDefaultManager().isProvisioned();
        boolean callInterceptSupported = DeviceSupportManager.getInstance().isCallInterceptSupported();
        // Runs on every build, before visibility is decided, so the default call action is set
        // even when the row ends up hidden.
        if (!callInterceptSupported) {
            CallReceiverUtils.setDefaultCallAction(2);
        }
        TextStyle item = new TextStyle();
        item.setText("setting_default_call_app_availability");
        // Needs a provisioned manager, no CS mode and no call interception support; the
        // interception test is the reverse of the default call app row.
        item.setVisible(primaryManager && !callInterceptSupported && !FeatureFlags.isCsMode());
        // Enablement follows the ringtone setting flag, independent of visibility.
        item.setEnabled(this.settings.isRingtoneSettingEnabled());
        item.setListener(new DefaultCallAppClickListener(this));
        return item;
    }
}
