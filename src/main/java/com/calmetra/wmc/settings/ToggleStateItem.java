/*
 * Backs a toggle row with the default AppPreferences toggle state. isChecked reads the stored flag
 * and onStateChanged writes each change back, so the preference alone holds the state.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.AppPreferences;

import unnamed.ToggleSettingAction;

/**
 * Click listener for toggle state item
 */
class ToggleStateItem extends ToggleSettingAction.ToggleSettingBaseAction {
    final NotificationDialtonesItemFactory owner;

    ToggleStateItem(NotificationDialtonesItemFactory aFactory) {
        owner = aFactory;
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment activity, BaseAdapter adapter, boolean isEnabled) {
        AppPreferences.getDefaultPreferences().setToggleState(isEnabled);
    }

    @Override
    public boolean isChecked() {
        return AppPreferences.getDefaultPreferences().getToggleState();
    }
}
