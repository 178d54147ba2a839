/*
 * Switch for chat sound notifications backed by the default preferences. It is editable only when
 * the preference reports the feature as available, shows the stored enabled flag, and saves each
 * change immediately.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class MessageToggle extends ToggleSettingAction.ToggleSettingBaseAction {
    final ChatSoundNotificationSetting toggle;

    MessageToggle(ChatSoundNotificationSetting chatSoundNotificationSetting) {
        this.toggle = chatSoundNotificationSetting;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        PreferencesProvider.getDefaultPreferences().setChatSoundNotification(checked);
    }

    @Override
    public boolean isSelectable() {
        // Availability and the checked state come from separate preference values, so a stored
        // true can still show while the switch is not selectable.
        return PreferencesProvider.getDefaultPreferences().isChatSoundNotificationAvailable();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isChatSoundNotificationEnabled();
    }
}
