/*
 * Links the sticky registration notification toggle to the default preferences, and pushes each
 * change on to the registration notification manager.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.RegisterNotificationManager;
import unnamed.ToggleSettingAction;

class StickyNotificationToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final StickyNotificationItemFactory owner;

    StickyNotificationToggleListener(StickyNotificationItemFactory stickyNotificationItemFactory) {
        this.owner = stickyNotificationItemFactory;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        PreferencesProvider.getDefaultPreferences().setRegisterNotificationSticky(checked);
        // Gets the inverse of the new value: checking sticky passes false, and unchecking passes
        // true.
        RegisterNotificationManager.getInstance().updateNotificationVisibility(!checked);
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isRegisterNotificationSticky();
    }

    @Override
    public boolean isSelectable() {
        // Always selectable, unlike the MMS report toggles, which depend on being the default
        // messaging app.
        return true;
    }
}
