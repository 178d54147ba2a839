/*
 * Stores the chatbot share-my-identity switch as a boolean preference. When nothing is stored yet,
 * the displayed state falls back to the toggle default that SettingsManager holds for the row key.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class ShareIdentityToggle extends ToggleSettingAction.ToggleSettingBaseAction {
    final ShareIdentityProvider provider;

    ShareIdentityToggle(ShareIdentityProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        PreferencesProvider.getDefaultPreferences().setBoolean(COMLibApp.getContext(), "chatbot_share_my_identity", checked);
    }

    @Override
    public boolean isChecked() {
        // The stored value's key lacks the setting prefix, while the default lookup uses the full
        // row key.
        return PreferencesProvider.getDefaultPreferences().getBoolean(COMLibApp.getContext(), "chatbot_share_my_identity", SettingsManager.getInstance().getToggleDefaultValue("setting_chatbot_share_my_identity"));
    }
}
