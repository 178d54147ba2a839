/*
 * Builds the text row for the video no-answer forwarding target, enabled from the owner's state,
 * with a CallForwardingNoAnswerListener that holds this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

class CallForwardingVideoNoAnswerFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    CallForwardingVideoNoAnswerFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle setting = new TextStyle();
        setting.setText("settings_call_forwarding_code_video_target_no_answer");
        // The owner must allow the feature; only under the legacy call flow must the account also
        // be active.
        setting.setEnabled(owner.isFeatureAllowed()
                && (!FeatureFlags.isLegacyCallFlow() || owner.isAccountActive()));
        setting.setListener(new CallForwardingNoAnswerListener(this));
        return setting;
    }
}
