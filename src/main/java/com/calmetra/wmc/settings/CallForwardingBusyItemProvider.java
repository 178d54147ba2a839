package com.calmetra.wmc.settings;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * This provider is responsible for displaying the call forwarding option used when the line is busy.
 */
class CallForwardingBusyItemProvider implements SettingsManager2.SettingProvider
{
    final SettingsInitializer settings;

    CallForwardingBusyItemProvider(SettingsInitializer settings)
    {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting()
    {
        TextStyle option = new TextStyle();
        option.setText("settings_call_forwarding_code_voice_target_busy");
        // In restricted mode the option stays available only if forwarding is already configured.
        // Outside restricted mode, support alone is enough.
        option.setAvailable(settings.isCallForwardingSupported() && (!FeatureFlags.isRestrictedMode() || settings.isCallForwardingConfigured()));

        option.setListener(new CallForwardingAction(this));
        return option;
    }
}
