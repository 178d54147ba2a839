/*
 * Builds the on/off row for forwarding voice calls when the callee is not reachable. Toggling it
 * runs an AsyncToggleSettingForwardAction bound to the status key, the paired target key, the
 * not-reachable type and the audio media type.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CallNotReachableToggleRowFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer outer;

    CallNotReachableToggleRowFactory(SettingsInitializer outer) {
        this.outer = outer;
    }

    @Override
    public SettingItem createSetting() {
        // getConfiguration() is fetched again for each flag, and the || chain stops at the first
        // true one; if getFlashMessageApi() is true, the other four are never read.
        boolean hasJoyn = AccountManager.getInstance().getConfiguration().getFlashMessageApi() ||
                AccountManager.getInstance().getConfiguration().getGeolocationApi() ||
                AccountManager.getInstance().getConfiguration().getGroupChatApi() ||
                AccountManager.getInstance().getConfiguration().getPaniApi() ||
                AccountManager.getInstance().getConfiguration().getPreferences();
        ToggleSettingAction forwardingToggle = new ToggleSettingAction();
        forwardingToggle.setKey("settings_call_forwarding_voice_status_not_reachable");
        // The row is enabled only when some flag is set and isSupported() is false. If
        // isSupported() is true, the row is disabled whatever the flags say, and with all five
        // flags false it is disabled too.
        forwardingToggle.setEnabled(hasJoyn && FeatureFlags.isSupported() == false);
        forwardingToggle.setAction(new ToggleSettingAction.AsyncToggleSettingForwardAction("settings_call_forwarding_voice_status_not_reachable",
                "settings_call_forwarding_voice_target_not_reachable",
                Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_AUDIO));
        return forwardingToggle;
    }
}
