/*
 * Builds the dialog entry for the voice busy forwarding target. It is always enabled, uses the
 * target dialog message as its label, and gives an asynchronous text action the busy target key
 * with its matching status key. The locked flag follows the same five configuration flags and
 * feature flag check as the forwarding toggles.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.ForwardSettingAction;
import unnamed.SettingItem;

/**
 * Specialised {@link ForwardSettingAction} for the voice call when busy forwarding.
 */
class VoiceTargetBusyDialogFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer settings;

    VoiceTargetBusyDialogFactory(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        final boolean telephonyFw = AccountManager.getInstance().getConfiguration().isTelephonyVoiceEnabled()
                || AccountManager.getInstance().getConfiguration().isTelephonyVideoEnabled()
                || AccountManager.getInstance().getConfiguration().isTelephonyForwardingEnabled()
                || AccountManager.getInstance().getConfiguration().getPaniApi()
                || AccountManager.getInstance().getConfiguration().getPreferences();
        ForwardSettingAction item = new ForwardSettingAction();
        item.setCaption("settings_call_forwarding_voice_target_busy");
        // Enabled is set unconditionally; only the locked flag depends on configuration.
        item.setEnabled(true);
        item.setLabel(COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message));
        // Locked is true when any of the five flags holds and forwarding is not hidden; with all
        // flags false it is false.
        item.setLocked(telephonyFw && !FeatureFlags.isCallForwardingHidden());
        // The target key comes first, then the busy status key it is paired with.
        item.setAction(new ForwardSettingAction.AsyncTextSettingForwardAction("settings_call_forwarding_voice_target_busy",
                "settings_call_forwarding_voice_status_busy"));
        return item;
    }
}
