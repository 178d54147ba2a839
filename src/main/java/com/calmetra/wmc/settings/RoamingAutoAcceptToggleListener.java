/*
 * Connects the roaming auto-accept toggle to preferences. Changes are stored for the provider's
 * account, the checked state is read from the roaming preference, and selection needs two other
 * preferences.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.ToggleSettingAction;

class RoamingAutoAcceptToggleListener extends ToggleSettingAction.ToggleSettingBaseAction {
    final RoamingAutoAcceptSetting settingItem;

    RoamingAutoAcceptToggleListener(RoamingAutoAcceptSetting settingItem) {
        this.settingItem = settingItem;
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment activity, BaseAdapter adapter, boolean isToggleEnabled) {
        // Writes with the provider's account as argument, while isChecked reads the preference
        // without one.
        PreferencesProvider.getDefaultPreferences().setRoamingFileTransferAutoAcceptEnabled(settingItem.account, isToggleEnabled);
    }

    @Override
    public boolean isSelectable() {
        // Both the general file transfer auto-accept preference and the roaming allowance must be
        // on; either one off makes the row unselectable.
        return PreferencesProvider.getDefaultPreferences().isFileTransferAutoAcceptEnabled() &&
               PreferencesProvider.getDefaultPreferences().isRoamingFileTransferAutoAcceptAllowed();
    }

    @Override
    public boolean isChecked() {
        return PreferencesProvider.getDefaultPreferences().isRoamingFileTransferAutoAcceptEnabled();
    }
}
