/*
 * Creates the dialog row for editing the not-registered forwarding target. It uses a localized
 * message as its label and an async text action bound to the target and status keys.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.ForwardSettingAction;
import unnamed.SettingItem;

class CallForwardingTargetDialogItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallForwardingTargetDialogItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        // This is the same calling-capability check as the toggle row: true if the account
        // supports any of the five call types.
        boolean hasWritePermission = AccountManager.getInstance().getCurrentAccount().isVoiceCallSupported() || AccountManager.getInstance().getCurrentAccount().isVideoCallSupported() || AccountManager.getInstance().getCurrentAccount().isVoWifiSupported() || AccountManager.getInstance().getCurrentAccount().isViWifiSupported() || AccountManager.getInstance().getCurrentAccount().isIpCallSupported();
        ForwardSettingAction item = new ForwardSettingAction();
        item.setCaption("settings_call_forwarding_voice_target_not_registered");
        item.setEnabled(true);
        item.setLabel(COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message));
        // Locking uses the toggle row's visibility rule, so this row is locked exactly when the
        // not-registered switch would be visible. The row is always enabled.
        item.setLocked(hasWritePermission && !FeatureFlags.isCsMode());
        // The argument order is target key, then status key, which is the reverse of the toggle
        // action. Swapping them would bind the text to the status key.
        item.setAction(new ForwardSettingAction.AsyncTextSettingForwardAction("settings_call_forwarding_voice_target_not_registered", "settings_call_forwarding_voice_status_not_registered"));
        return item;
    }
}
