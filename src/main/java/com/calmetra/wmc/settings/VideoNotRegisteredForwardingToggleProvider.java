/*
 * Creates the switch for forwarding video calls when the user is not registered. The five-service
 * check and the supplementary services feature flag decide whether it shows. Its async forward
 * action links the status key to the target key with the not-registered forwarding type and the
 * video media type.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class VideoNotRegisteredForwardingToggleProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    VideoNotRegisteredForwardingToggleProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        boolean anyServiceEnabled = true;
        // The flag turns false only when all five configuration APIs are off.
        if (!AccountManager.getInstance().getConfiguration().getFlashMessageApi() && !AccountManager.getInstance().getConfiguration().getGeolocationApi() && !AccountManager.getInstance().getConfiguration().getGroupChatApi() && !AccountManager.getInstance().getConfiguration().getPaniApi() && !AccountManager.getInstance().getConfiguration().getPreferences()) {
            anyServiceEnabled = false;
        }
        ToggleSettingAction toggleSettingAction = new ToggleSettingAction();
        toggleSettingAction.setKey("settings_call_forwarding_video_status_not_registered");
        // The switch shows only when some service is on and supplementary services are not
        // disabled by feature flag; either condition failing hides it.
        toggleSettingAction.setVisible(anyServiceEnabled && !FeatureFlags.isSuppServicesDisabled());
        // The status key is given first and the target key second, which matches the forwarding
        // entry built by the not-registered group provider. The dialog provider passes the same
        // keys in the opposite order.
        toggleSettingAction.setAction(new ToggleSettingAction.AsyncToggleSettingForwardAction("settings_call_forwarding_video_status_not_registered", "settings_call_forwarding_video_target_not_registered", Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REGISTERED, SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO));
        return toggleSettingAction;
    }
}
