/*
 * Backs the foreground notification toggle with the user preference of the same name, reading it
 * for the checked state and writing every change straight back.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.UserPreferences;

import unnamed.ToggleSettingAction;

/**
 * This listener is responsible for binding a change listener to the Foreground Notification toggle.
 *
 * @see NotificationForegroundItemProvider
 */
class NotificationForegroundToggleListener extends ToggleSettingAction.ToggleSettingBaseAction
{
    /**
     * Not read by this listener.
     */
    final NotificationForegroundItemProvider provider;

    NotificationForegroundToggleListener(NotificationForegroundItemProvider notificationForegroundItemProvider)
    {
        provider = notificationForegroundItemProvider;
    }

    @Override
    public boolean isChecked()
    {
        // Read fresh on each call rather than cached.
        return UserPreferences.getInstance().isForegroundNotificationsEnabled();
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, boolean newValue)
    {
        // PreviewInNotificationToggleListener reads this flag to decide whether its own toggle is
        // selectable.
        UserPreferences.getInstance().setForegroundNotificationsEnabled(newValue);
    }
}
