/*
 * Builds the forwarding-target item for video calls in the not-reachable case. Its caption is a
 * settings key, its label comes from an Android string resource through the COMLibApp context, and
 * its action ties this target key to the status key used by
 * CallForwardingVideoNotReachableSettingFactory.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ForwardSettingAction;

class CallForwardingTargetSettingFactory implements SettingsManagerImpl.SettingProvider
{
    final SettingsInitializer presenter;

    CallForwardingTargetSettingFactory(SettingsInitializer presenter)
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

        ForwardSettingAction setting = new ForwardSettingAction();
        setting.setCaption("settings_call_forwarding_video_target_not_reachable");
        // Enabled is fixed to true here; the capability and restriction test drives setLocked
        // instead, unlike the toggle factories beside it.
        setting.setEnabled(true);
        setting.setLabel(COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message));
        setting.setLocked(haveAccount && !FeatureFlags.isRestricted());
        // The target key comes first, then the status key; the toggle factory passes the same two
        // keys in the reverse order.
        setting.setAction(new ForwardSettingAction.AsyncTextSettingForwardAction(
                "settings_call_forwarding_video_target_not_reachable",
                "settings_call_forwarding_video_status_not_reachable"));
        return setting;
    }
}
