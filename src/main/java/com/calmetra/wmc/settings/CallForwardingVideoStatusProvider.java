/*
 * Builds the toggle that turns unconditional forwarding of video calls on and off. Its action
 * links the status key to the target key and passes the unconditional forwarding type with the
 * video media type. Toggling therefore works on the same keys that the target row and the
 * unconditional forwarding item use.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CallForwardingVideoStatusProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallForwardingVideoStatusProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        boolean enabled = AccountManager.getInstance().getConfiguration().getFlashMessageApi() ||
            AccountManager.getInstance().getConfiguration().getGeolocationApi() ||
            AccountManager.getInstance().getConfiguration().getGroupChatApi() ||
            AccountManager.getInstance().getConfiguration().getPaniApi() ||
            AccountManager.getInstance().getConfiguration().getPreferences();
        ToggleSettingAction x = new ToggleSettingAction();
        x.setKey("settings_call_forwarding_video_status_unconditional");
        // Hidden when all five configuration flags are false or FeatureFlags reports the feature
        // disabled. The check runs once, when the item is created.
        x.setVisible(enabled && !FeatureFlags.isFeatureDisabled());
        x.setAction(new ToggleSettingAction.AsyncToggleSettingForwardAction(
            "settings_call_forwarding_video_status_unconditional",
            "settings_call_forwarding_video_target_unconditional",
            Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_UNCONDITIONAL,
            SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO));
        return x;
    }
}
