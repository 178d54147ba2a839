/*
 * Backs the notification preview toggle with a user preference, and allows changing it only while
 * background or foreground notifications are on.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.UserPreferences;

import unnamed.ToggleSettingAction;

/**
 * This listener is responsible for binding a change listener to the Preview In Notifications toggle.
 *
 * @see PreviewInNotificationItemProvider
 */
class PreviewInNotificationToggleListener extends ToggleSettingAction.ToggleSettingBaseAction
{
    /**
     * Not read by this listener.
     */
    final PreviewInNotificationItemProvider provider;

    PreviewInNotificationToggleListener(PreviewInNotificationItemProvider previewInNotificationItemProvider)
    {
        provider = previewInNotificationItemProvider;
    }

    @Override
    public boolean isChecked()
    {
        // The stored value is reported even while the toggle is not selectable.
        return UserPreferences.getInstance().isNotificationPreviewEnabled();
    }

    @Override
    public boolean isSelectable()
    {
        // Example: background off and foreground on gives true; both off gives false, and the
        // preview setting keeps its saved value.
        return UserPreferences.getInstance().isBackgroundNotificationsEnabled() || UserPreferences.getInstance().isForegroundNotificationsEnabled();
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment attachedFragment, BaseAdapter adapter, boolean newValue)
    {
        // Writes the preference directly; no refresh is requested here.
        UserPreferences.getInstance().setNotificationPreviewEnabled(newValue);
    }
}
