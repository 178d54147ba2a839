/*
 * Builds the text row for forwarding video calls when the callee is not reachable, with
 * NotReachableForwardingAction handling its clicks.
 */
package com.calmetra.wmc.settings;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

class VideoNotReachableItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    VideoNotReachableItemFactory(SettingsInitializer settingsInitializer) {
        this.owner = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle textStyle = new TextStyle();
        textStyle.setText("settings_call_forwarding_code_video_target_not_reachable");
        // Enabled when the owner allows the feature and, in limited mode, the account is also
        // active. Outside limited mode the account state does not matter.
        textStyle.setEnabled(this.owner.isFeatureAllowed() && !(FeatureFlags.isLimitedMode() && !this.owner.isAccountActive()));
        textStyle.setListener(new NotReachableForwardingAction(this));
        return textStyle;
    }
}
