/*
 * Backs the chat-notification toggle with the default preferences: the reported state is the
 * stored flag, and each change writes the new value straight back. The toggle can be used only
 * while notifications are enabled or notification sound is allowed, so turning both off locks it
 * whatever its stored value.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class ChatNotificationToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {

    final ChatNotificationFactory factory;

    ChatNotificationToggleListener(ChatNotificationFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onStateChanged(Fragment activity, BaseAdapter adapter, boolean isEnabled) {
        PreferencesProvider.getDefaultPreferences().setChatNotification(isEnabled);
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isChatNotificationOn();
    }

    @Override
    public boolean isSelectable() {
        return PreferencesProvider.getDefaultPreferences().isNotificationEnabled()
                || PreferencesProvider.getDefaultPreferences().isNotificationSoundAllowed();
    }
}
