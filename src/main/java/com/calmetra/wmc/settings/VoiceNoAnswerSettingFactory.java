/*
 * Builds the text item for the voice no-answer forwarding code, with its enabled state asked of
 * the presenter.
 */
package com.calmetra.wmc.settings;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextStyle;

class VoiceNoAnswerSettingFactory implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer presenter;

    VoiceNoAnswerSettingFactory(SettingsInitializer presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public SettingItem createSetting()
    {
        TextStyle setting = new TextStyle();
        setting.setText("settings_call_forwarding_code_voice_target_no_answer");
        // Restriction alone does not disable it: with isRestricted() true, an active account keeps
        // it enabled, as long as the feature is allowed.
        setting.setEnabled(presenter.isFeatureAllowed() && (!FeatureFlags.isRestricted() || presenter.isAccountActive()));
        setting.setListener(new CallForwardingNoAnswerAction(this));
        return setting;
    }
}
