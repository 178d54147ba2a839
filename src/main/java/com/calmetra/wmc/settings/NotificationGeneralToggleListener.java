/*
 * Binds the general notification toggle straight to one preference. A state change stores the new
 * flag, and the checked state is read back from the same preference on each call, with no other
 * side effects.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class NotificationGeneralToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {

    final NotificationGeneralSetting settingItem;

    NotificationGeneralToggleListener(NotificationGeneralSetting notificationGeneralSetting) {
        this.settingItem = notificationGeneralSetting;
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment activity, BaseAdapter adapter, boolean isToggleEnabled) {
        PreferencesProvider.getDefaultPreferences().setGeneralNotificationsEnabled(isToggleEnabled);
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isGeneralNotificationsEnabled();
    }
}
