/*
 * Handles the auto-accept toggle. Each change is written to the default preferences for the
 * factory's account, and both the checked state and whether the row can be tapped are read back
 * from those preferences instead of being kept here.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class AutoAcceptToggleListener extends ToggleSettingAction.ToggleSettingBaseAction
{
    final AutoAcceptSettingFactory factory;

    AutoAcceptToggleListener(AutoAcceptSettingFactory factory)
    {
        this.factory = factory;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter adapter, boolean enabled)
    {
        PreferencesProvider.getDefaultPreferences().setFtAutoAcceptWifi(factory.account, enabled);
    }

    @Override
    public boolean isSelectable()
    {
        // A locked preference makes the row unselectable.
        return !PreferencesProvider.getDefaultPreferences().isFtAutoAcceptWifiLocked();
    }

    @Override
    public boolean isChecked()
    {
        return PreferencesProvider.getDefaultPreferences().isFtAutoAcceptWifi();
    }
}
