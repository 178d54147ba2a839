/*
 * Binds the notification-sound toggle to the stored play-sound preference and keeps the
 * notification channels' sound in step with it.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

/**
 * Toggle action for the notifications sound setting.
 */
class NotificationsToggleCallback extends ToggleSettingAction.ToggleSettingBaseAction {

    final PlaySoundSettingProvider settings;

    NotificationsToggleCallback(PlaySoundSettingProvider settings) {
        this.settings = settings;
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isPlaySoundEnabled();
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter adapter, boolean isChecked) {
        // The preference is written first, then the channels get the same value. For example,
        // turning the toggle off stores false and then passes false to updateChannelsSound.
        PreferencesProvider.getDefaultPreferences().setPlaySound(isChecked);
        NotificationChannelUtils.updateChannelsSound(COMLibApp.getContext(), isChecked);
    }

    @Override
    public boolean isSelectable() {
        // The toggle is selectable when message or call notifications are on; with both off it
        // cannot be changed.
        return PreferencesProvider.getDefaultPreferences().isMessageNotificationsEnabled()
                || PreferencesProvider.getDefaultPreferences().isCallNotificationsEnabled();
    }
}
