package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * This provider is responsible for managing the display of the Call Barring - Outgoing International toggle.
 *
 * The toggle is only visible if one of the call barring options is supported and the restricted mode is off.
 */
class CallBarringOutgoingInternationalItemProvider implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer settings;

    CallBarringOutgoingInternationalItemProvider(SettingsInitializer settings)
    {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting()
    {
        // Any one of the five outgoing or incoming barring options in the account config counts as
        // support for this toggle.
        boolean supported =
            AccountManager.getInstance().getConfig().isCallBarringOutgoingAllEnabled()
                || AccountManager.getInstance().getConfig().isCallBarringOutgoingInternationalEnabled()
                || AccountManager.getInstance().getConfig().isCallBarringOutgoingInternationalRoamingEnabled()
                || AccountManager.getInstance().getConfig().isCallBarringIncomingAllEnabled()
                || AccountManager.getInstance().getConfig().isCallBarringIncomingRoamingEnabled();

        ToggleSettingAction option = new ToggleSettingAction();
        option.setKey("settings_call_barring_outgoing_international");
        // Stays hidden in restricted mode even when barring is supported.
        option.setVisible(supported && !FeatureFlags.isRestrictedMode());
        // The same key string is handed to the listener as its setting identifier, so change both
        // together.
        option.setAction(new CallBarringOutgoingInternationalToggleListener(this, "settings_call_barring_outgoing_international"));
        return option;
    }
}
