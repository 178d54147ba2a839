/*
 * Creates a text row for the not-reachable forwarding code, whose clicks go to a dialog listener
 * that is given this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

class CallForwardingNotReachableItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallForwardingNotReachableItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle item = new TextStyle();
        item.setText("settings_call_forwarding_code_voice_target_not_reachable");
        // Requires the feature to be allowed. In CS mode the account must also be active; outside
        // CS mode the account state does not matter.
        item.setVisible(this.settings.isFeatureAllowed() && (!FeatureFlags.isCsMode() || this.settings.isAccountActive()));
        item.setListener(new CallForwardingNotReachableDialogListener(this));
        return item;
    }
}
