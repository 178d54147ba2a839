/*
 * Handles the vibrate-on-notification toggle. A change is saved in the default preferences and
 * then applied to the vibration of the notification channels, keeping both in step. The checked
 * state is read back from the saved flag, and the toggle is selectable only while notifications
 * are enabled or notification sound is allowed.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class NotificationToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {

    final VibrateNotificationProvider factory;

    NotificationToggleListener(VibrateNotificationProvider factory) {
        this.factory = factory;
    }

    @Override
    public void onStateChanged(Fragment activity, BaseAdapter adapter, boolean isChecked) {
        PreferencesProvider.getDefaultPreferences().setVibrateNotification(isChecked);

        NotificationChannelUtils
                .updateChannelsVibration(COMLibApp.getContext(), isChecked);
    }

    @Override
    public boolean isSelectable() {
        return PreferencesProvider.getDefaultPreferences().isNotificationEnabled()
                || PreferencesProvider.getDefaultPreferences().isNotificationSoundAllowed();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isVibrateNotificationOn();
    }
}
