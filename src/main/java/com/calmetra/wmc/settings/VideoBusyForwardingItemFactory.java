/*
 * Builds the text row for the video busy forwarding code, with a CallForwardingInfoItem listener
 * holding this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * Specialised {@link TextStyle} for the video call busy forwarding code.
 */
class VideoBusyForwardingItemFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer settings;

    VideoBusyForwardingItemFactory(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle item = new TextStyle();
        item.setText("settings_call_forwarding_code_video_target_busy");
        // Shown only when the feature is allowed and, if an active account is required, the
        // account is active. For example, an allowed feature with the requirement on and an
        // inactive account hides the row.
        item.setVisible(settings.isFeatureAllowed()
                && (!FeatureFlags.requiresActiveAccount() || settings.isAccountActive()));
        item.setListener(new CallForwardingInfoItem(this));
        return item;
    }
}
