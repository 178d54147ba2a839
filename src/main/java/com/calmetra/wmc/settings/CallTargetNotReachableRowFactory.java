/*
 * Builds the editable forwarding-target row for the not-reachable case. It computes the same
 * five-flag condition as the matching toggle row, but here the result feeds setLocked while
 * setEnabled is always true. The row's action is an AsyncTextSettingForwardAction over the target
 * key, paired with the status key.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.ForwardSettingAction;
import unnamed.SettingItem;

class CallTargetNotReachableRowFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer outer;

    CallTargetNotReachableRowFactory(SettingsInitializer outer) {
        this.outer = outer;
    }

    @Override
    public SettingItem createSetting() {
        boolean hasJoyn = AccountManager.getInstance().getConfiguration().getFlashMessageApi() ||
                AccountManager.getInstance().getConfiguration().getGeolocationApi() ||
                AccountManager.getInstance().getConfiguration().getGroupChatApi() ||
                AccountManager.getInstance().getConfiguration().getPaniApi() ||
                AccountManager.getInstance().getConfiguration().getPreferences();
        ForwardSettingAction forwardingSettingItem = new ForwardSettingAction();
        forwardingSettingItem.setCaption("settings_call_forwarding_voice_target_not_reachable");
        forwardingSettingItem.setEnabled(true);
        // The label is the supplementary-services target dialog message, the same one the
        // unconditional target row uses.
        forwardingSettingItem.setLabel(COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message));
        // Locked only when a flag is set and isSupported() is false, so with all five flags false
        // the row is never locked.
        forwardingSettingItem.setLocked(hasJoyn && FeatureFlags.isSupported() == false);
        forwardingSettingItem.setAction(new ForwardSettingAction.AsyncTextSettingForwardAction("settings_call_forwarding_voice_target_not_reachable",
                "settings_call_forwarding_voice_status_not_reachable"));
        return forwardingSettingItem;
    }
}
