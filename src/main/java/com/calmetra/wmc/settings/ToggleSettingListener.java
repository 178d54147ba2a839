/*
 * Backs the displayed chat notification toggle with the default preferences. The checked state is
 * read from and written straight to the displayed chat notification flag, without touching the
 * fragment or the adapter.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class ToggleSettingListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final DisplayedChatNotificationSettingProvider owner;

    ToggleSettingListener(DisplayedChatNotificationSettingProvider provider) {
        super();
        this.owner = provider;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        PreferencesProvider.getDefaultPreferences().setDisplayedChatNotificationEnabled(checked);
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isDisplayedChatNotificationEnabled();
    }
}
