/*
 * Backs the background notification toggle with the user preference of the same name, reading it
 * for the checked state and writing every change straight back.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.UserPreferences;

import unnamed.ToggleSettingAction;

/**
 * This listener is responsible for binding a change listener to the Background Notification toggle.
 *
 * @see NotificationBackgroundItemProvider
 */
class NotificationBackgroundToggleListener extends ToggleSettingAction.ToggleSettingBaseAction
{
    /**
     * Not read by this listener.
     */
    final NotificationBackgroundItemProvider provider;

    NotificationBackgroundToggleListener(NotificationBackgroundItemProvider notificationBackgroundItemProvider)
    {
        provider = notificationBackgroundItemProvider;
    }

    @Override
    public boolean isChecked()
    {
        // Read fresh on each call, so the toggle reflects any change made elsewhere.
        return UserPreferences.getInstance().isBackgroundNotificationsEnabled();
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, boolean newValue)
    {
        // PreviewInNotificationToggleListener reads this flag to decide whether its own toggle is
        // selectable.
        UserPreferences.getInstance().setBackgroundNotificationsEnabled(newValue);
    }
}
