package com.calmetra.wmc.settings;

import com.calmetra.wmc.capabilities.AppCapabilities;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.settings.entities.BaseSetting;
import com.calmetra.wmc.settings.entities.ToggleSetting;
import com.calmetra.wmc.volte.VolteUtils;

import unnamed.HardSimAvailableListener;

/**
 * Factory for the "setting_rich_smart_call" toggle. statusCallback is a one-element array that
 * holds the hard-SIM callback while the row is attached.
 */
final class SettingsInitializer$7 implements SettingDefinition.Factory {
    final HardSimAvailableListener[] statusCallback = new HardSimAvailableListener[1];

    SettingsInitializer$7() {
    }

    /**
     * Creates a generic setting entry for setting.
     *
     * @return Populated object with setting details.
     */
    @Override
    public BaseSetting create() {
        // This is true if any one rich service is supported, and the checks stop at the first
        // true. The enabled flag is computed once, when the row is created.
        boolean chatSupported = AppCapabilities.isChatSupported()
                || AppCapabilities.isFileTransferSupported()
                || AppCapabilities.isGroupChatSupported()
                || AppCapabilities.isVideoCallSupported()
                || AppCapabilities.isGeolocationSupported();

        return new ToggleSetting()
                .setKey("setting_rich_smart_call")
                 // the setting is enabled only when a rich capability is supported, calls are supported,
                 // VoLTE is not active, call intercept is supported and the setting is available
                .setEnabled(chatSupported
                        && DeviceSupportManager.getInstance().isCallSupported()
                        && !VolteUtils.isVolteActive()
                        && !SettingsInitializer.isCallInterceptUnsupported()
                        && SettingsInitializer.isSettingAvailable()
                     )
                .setListener(new SettingsInitializer$7$1(this));
    }
}
