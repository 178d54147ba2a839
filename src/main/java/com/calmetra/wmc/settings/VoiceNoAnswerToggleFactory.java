/*
 * Builds the on/off toggle for voice forwarding on no answer, with an asynchronous forward action
 * over the no-answer status and target keys for audio. Visibility requires at least one of five
 * configuration flags, and the feature flags must not hide forwarding.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * Specialised {@link ToggleSettingAction} for the toggle that turn no answer on and off.
 */
class VoiceNoAnswerToggleFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer settings;

    VoiceNoAnswerToggleFactory(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        // Any one flag is enough, and evaluation stops at the first true one; for example, only
        // the preferences flag being true still gives true.
        final boolean telephonyFw = AccountManager.getInstance().getConfiguration().isTelephonyVoiceEnabled()
                || AccountManager.getInstance().getConfiguration().isTelephonyVideoEnabled()
                || AccountManager.getInstance().getConfiguration().isTelephonyForwardingEnabled()
                || AccountManager.getInstance().getConfiguration().getPaniApi()
                || AccountManager.getInstance().getConfiguration().getPreferences();
        final ToggleSettingAction item = new ToggleSettingAction();
        item.setKey("settings_call_forwarding_voice_status_no_answer");
        // With all five flags false the toggle is hidden. With any of them true, it is hidden only
        // when the feature flags hide forwarding.
        item.setVisible(telephonyFw && !FeatureFlags.isCallForwardingHidden());
        // Keys go in status-then-target order; this is the same pair that the no-answer target
        // dialog lists in target-then-status order.
        item.setAction(new ToggleSettingAction.AsyncToggleSettingForwardAction(
                "settings_call_forwarding_voice_status_no_answer",
                "settings_call_forwarding_voice_target_no_answer",
                Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NO_ANSWER,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_AUDIO));
        return item;
    }
}
