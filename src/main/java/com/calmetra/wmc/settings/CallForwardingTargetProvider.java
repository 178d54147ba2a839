/*
 * Builds the row for the unconditional video forwarding target. Its displayed name comes from the
 * forwarding pair that SettingsNavigator holds for the unconditional status key, and falls back to
 * a hint string. Its action edits the target key linked to that status key.
 */
package com.calmetra.wmc.settings;

import android.util.Pair;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.ForwardSettingAction;
import unnamed.SettingItem;
import unnamed.SettingsNavigator;

class CallForwardingTargetProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    CallForwardingTargetProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        // Any one of the five configuration flags is enough to make this true.
        boolean enabled = AccountManager.getInstance().getConfiguration().getFlashMessageApi() ||
            AccountManager.getInstance().getConfiguration().getGeolocationApi() ||
            AccountManager.getInstance().getConfiguration().getGroupChatApi() ||
            AccountManager.getInstance().getConfiguration().getPaniApi() ||
            AccountManager.getInstance().getConfiguration().getPreferences();
        String label = COMLibApp.getContext().getString(R.string.settings_call_forwarding_target_hint);
        Pair target = SettingsNavigator.getInstance().getForwarding("settings_call_forwarding_video_status_unconditional");
        // With a stored pair, the label becomes the forwarding prefix, a space, and the username
        // of the URI held as the pair's second element. Without a pair, the hint stays.
        if (target != null) {
            label = COMLibApp.getContext().getString(R.string.settings_call_forwarding_to) + " " +
                ((URI) target.second).getUsername();
        }
        ForwardSettingAction x = new ForwardSettingAction();
        x.setCaption("settings_call_forwarding_video_target_unconditional");
        x.setEnabled(true);
        x.setTargetName(label);
        x.setLabel(COMLibApp.getContext().getString(R.string.calls_supp_services_target_dialog_message));
        // Unlike the toggle providers, this flag result goes to setLocked, and the row is enabled
        // in every case.
        x.setLocked(enabled && !FeatureFlags.isFeatureDisabled());
        x.setAction(new ForwardSettingAction.AsyncTextSettingForwardAction(
            "settings_call_forwarding_video_target_unconditional",
            "settings_call_forwarding_video_status_unconditional"));
        return x;
    }
}
