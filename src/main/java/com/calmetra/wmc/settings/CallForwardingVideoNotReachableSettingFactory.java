/*
 * Builds the toggle that turns video call forwarding on or off in the not-reachable case, enabled
 * by the same capability and restriction test as the other call-service factories. Its
 * asynchronous action is set up with the status key, the paired target key, the not-reachable
 * forwarding type and the video media type.
 */
package com.calmetra.wmc.settings;

import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CallForwardingVideoNotReachableSettingFactory implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer presenter;

    CallForwardingVideoNotReachableSettingFactory(SettingsInitializer presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public SettingItem createSetting()
    {
        // The setting is only available when at least one of these capabilities is present
        final boolean haveAccount = AccountManager.getInstance().getAccountConfiguration().getFlashMessageApi()
                || AccountManager.getInstance().getAccountConfiguration().getGeolocationApi()
                || AccountManager.getInstance().getAccountConfiguration().getGroupChatApi()
                || AccountManager.getInstance().getAccountConfiguration().getPaniApi()
                || AccountManager.getInstance().getAccountConfiguration().getPreferences();

        ToggleSettingAction setting = new ToggleSettingAction();
        setting.setKey("settings_call_forwarding_video_status_not_reachable");
        // A configuration exposing only the group chat API with no restriction gives an enabled
        // toggle; the same configuration with isRestricted() true disables it.
        setting.setEnabled(haveAccount && !FeatureFlags.isRestricted());
        // The first key matches the one set on this item, and the second matches the caption of
        // CallForwardingTargetSettingFactory's item.
        setting.setAction(new ToggleSettingAction.AsyncToggleSettingForwardAction("settings_call_forwarding_video_status_not_reachable",
                "settings_call_forwarding_video_target_not_reachable",
                Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_TYPE_NOT_REACHABLE,
                SuppServicesSettingsDefinitions.ForwardingMediaType.FW_MEDIA_TYPE_VIDEO));

        return setting;
    }
}
