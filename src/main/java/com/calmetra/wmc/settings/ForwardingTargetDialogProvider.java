/*
 * Creates the dialog entry for entering the video forwarding target used when the user is not
 * registered. It reads five configuration flags to decide whether any service is on, and that
 * result sets the entry's locked state. Its action writes to the target key and passes the related
 * status key along with it.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.ForwardSettingAction;
import unnamed.SettingItem;

class ForwardingTargetDialogProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    ForwardingTargetDialogProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        boolean anyServiceEnabled = true;
        // The flag becomes false only when all five APIs are off; if any single one is on, it
        // stays true.
        if (!AccountManager.getInstance().getConfiguration().getFlashMessageApi() && !AccountManager.getInstance().getConfiguration().getGeolocationApi() && !AccountManager.getInstance().getConfiguration().getGroupChatApi() && !AccountManager.getInstance().getConfiguration().getPaniApi() && !AccountManager.getInstance().getConfiguration().getPreferences()) {
            anyServiceEnabled = false;
        }
        ForwardSettingAction forwardSettingAction = new ForwardSettingAction();
        forwardSettingAction.setCaption("settings_call_forwarding_video_target_not_registered");
        forwardSettingAction.setEnabled(true);
        forwardSettingAction.setLabel(COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message));
        // The entry is locked when some service is on and supplementary services are not disabled
        // by feature flag, so turning off all five services unlocks it.
        forwardSettingAction.setLocked(anyServiceEnabled && !FeatureFlags.isSuppServicesDisabled());
        // The target key is given before the status key, which is the reverse of the order the
        // toggle provider uses.
        forwardSettingAction.setAction(new ForwardSettingAction.AsyncTextSettingForwardAction("settings_call_forwarding_video_target_not_registered", "settings_call_forwarding_video_status_not_registered"));
        return forwardSettingAction;
    }
}
