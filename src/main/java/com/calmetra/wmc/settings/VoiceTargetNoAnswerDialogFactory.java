/*
 * Builds the dialog entry for the voice no-answer forwarding target, always enabled and labelled
 * with the target dialog message. Its asynchronous text action pairs the no-answer target key with
 * the status key that VoiceNoAnswerToggleFactory controls. The locked flag uses the same five
 * configuration flags and feature flag check.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.ForwardSettingAction;
import unnamed.SettingItem;

/**
 * Specialised {@link ForwardSettingAction} for the voice call when no answer forwarding.
 */
class VoiceTargetNoAnswerDialogFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer settings;

    VoiceTargetNoAnswerDialogFactory(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        // Any single true flag is enough; for example, voice disabled but video enabled gives true
        // without reading the remaining flags.
        final boolean telephonyFw = AccountManager.getInstance().getConfiguration().isTelephonyVoiceEnabled()
                || AccountManager.getInstance().getConfiguration().isTelephonyVideoEnabled()
                || AccountManager.getInstance().getConfiguration().isTelephonyForwardingEnabled()
                || AccountManager.getInstance().getConfiguration().getPaniApi()
                || AccountManager.getInstance().getConfiguration().getPreferences();
        ForwardSettingAction item = new ForwardSettingAction();
        item.setCaption("settings_call_forwarding_voice_target_no_answer");
        item.setEnabled(true);
        item.setLabel(COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message));
        // Locked only when telephonyFw holds and forwarding is not hidden; enabled stays true
        // either way.
        item.setLocked(telephonyFw && !FeatureFlags.isCallForwardingHidden());
        // Same key pair as the no-answer toggle, in target-then-status order.
        item.setAction(new ForwardSettingAction.AsyncTextSettingForwardAction("settings_call_forwarding_voice_target_no_answer",
                "settings_call_forwarding_voice_status_no_answer"));
        return item;
    }
}
