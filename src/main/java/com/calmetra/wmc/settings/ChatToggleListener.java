/*
 * Toggle behaviour for the undelivered-message notification preference. The checked state reads
 * and writes that preference. Whether the row can be changed depends on the one-to-one and group
 * chat notification settings.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class ChatToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final UndeliveredNotificationSettingProvider owner;

    ChatToggleListener(UndeliveredNotificationSettingProvider undeliveredNotificationSettingProvider) {
        this.owner = undeliveredNotificationSettingProvider;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        PreferencesProvider.getDefaultPreferences().setUndeliveredNotificationEnabled(checked);
    }

    @Override
    public boolean isSelectable() {
        // Selectable while either chat or group chat notifications are on; with both off the
        // toggle cannot be changed, and its stored value is left as it is.
        return PreferencesProvider.getDefaultPreferences().isChatNotificationEnabled() || PreferencesProvider.getDefaultPreferences().isGroupChatNotificationEnabled();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isUndeliveredNotificationEnabled();
    }
}
