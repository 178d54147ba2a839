/*
 * Handles the pulse-light toggle. A change is saved to the default preferences and then applied to
 * the light setting of the notification channels, and the checked state is the saved flag. It is
 * selectable only while notifications are enabled; unlike the chat and vibrate toggles, allowed
 * sound alone does not unlock it.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class PulseLightToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {

    final PulseLightFactory factory;

    PulseLightToggleListener(PulseLightFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onStateChanged(Fragment activity, BaseAdapter adapter, boolean isEnabled) {
        PreferencesProvider.getDefaultPreferences().setPulseLightOn(isEnabled);
        NotificationChannelUtils.updateChannelsLights(COMLibApp.getContext(), isEnabled);
    }

    @Override
    public boolean isSelectable() {
        return PreferencesProvider.getDefaultPreferences().isNotificationEnabled();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isPulseLightOn();
    }
}
