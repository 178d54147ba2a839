/*
 * Backs the caller id toggle with the default AppPreferences. isChecked reads the stored flag and
 * onStateChanged writes the new state back, so the preference alone holds the toggle's state.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.AppPreferences;

import unnamed.ToggleSettingAction;

/**
 * Click listener for the caller id toggle item
 */
class CallerIdToggleItem extends ToggleSettingAction.ToggleSettingBaseAction {
    final CallerIdProvider owner;

    CallerIdToggleItem(CallerIdProvider aProvider) {
        owner = aProvider;
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment activity, BaseAdapter adapter, boolean isEnabled) {
        AppPreferences.getDefaultPreferences().setCallerIdEnabled(isEnabled);
    }

    @Override
    public boolean isChecked() {
        return AppPreferences.getDefaultPreferences().isCallerIdEnabled();
    }
}
