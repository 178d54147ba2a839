package com.calmetra.wmc.settings;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * This provider is responsible for displaying the call forwarding option used when the line is busy.
 */
class CallForwardingBusyItemProvider implements SettingsManagerImpl.SettingProvider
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
        // In restricted mode the option shows only while the account is active. Outside
        // restricted mode, the feature alone is enough (as the other code target rows).
        option.setVisible(settings.isFeatureAllowed() && (!FeatureFlags.isRestrictedMode() || settings.isAccountActive()));

        option.setListener(new CallForwardingAction(this));
        return option;
    }
}
