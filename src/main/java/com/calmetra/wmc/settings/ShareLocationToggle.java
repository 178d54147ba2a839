/*
 * Chatbot share-my-location switch stored as a boolean preference, defaulting to the
 * SettingsManager value for its row key. Turning it on first requires fine location permission.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class ShareLocationToggle extends ToggleSettingAction.ToggleSettingBaseAction {
    final ChatbotShareLocationSetting toggle;

    ShareLocationToggle(ChatbotShareLocationSetting setting) {

        toggle = setting;
    }

    @Override
    public void dispatchStateChanged(Fragment fragment, BaseAdapter baseAdapter, ToggleSettingAction toggleSettingAction, boolean checked) {
        // Only enabling is gated; switching off passes straight through even without the
        // permission.
        if (checked && !PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), "android.permission.ACCESS_FINE_LOCATION")) {
            // In this branch the base dispatch is skipped, so nothing is saved here; the
            // permission request uses code 56 and needs a non-null fragment.
            PermissionUtils.requestPermissions(56, fragment.getActivity(), "android.permission.ACCESS_FINE_LOCATION");
        } else {
            super.dispatchStateChanged(fragment, baseAdapter, toggleSettingAction, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().getBoolean(COMLibApp.getContext(), "chatbot_share_my_location", SettingsManager.getInstance().getToggleDefaultValue("setting_chatbot_share_my_location"));
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        PreferencesProvider.getDefaultPreferences().setBoolean(COMLibApp.getContext(), "chatbot_share_my_location", checked);
    }
}
