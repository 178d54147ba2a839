/*
 * Stores the group chat notification switch in AppPreferences and reports its checked state from
 * that same preference.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.AppPreferences;

import unnamed.ToggleSettingAction;

/**
 * Click listener for toggle state item
 */
class GroupChatNotificationToggle extends ToggleSettingAction.ToggleSettingBaseAction {
    final GroupChatNotificationProvider owner;

    GroupChatNotificationToggle(GroupChatNotificationProvider aProvider) {
        owner = aProvider;
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment activity, BaseAdapter adapter, boolean isEnabled) {
        AppPreferences.getDefaultPreferences().setGroupChatNotificationEnabled(isEnabled);
    }

    @Override
    public boolean isSelectable() {
        // The toggle can be selected only while at least one of the two group chat notify
        // preferences (Wi-Fi or network) is on. With both off it cannot be selected.
        return AppPreferences.getDefaultPreferences().isGroupChatNotifyWifi() || AppPreferences.getDefaultPreferences().isGroupChatNotifyNetwork();
    }

    @Override
    public boolean isChecked() {
        return AppPreferences.getDefaultPreferences().isGroupChatNotificationEnabled();
    }
}
