/*
 * Backs the alt toggle row with the default AppPreferences alt toggle state. isChecked reads the
 * stored flag and onStateChanged writes each change back, so the preference alone holds the
 * toggle's state.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.calmetra.wmc.utils.AppPreferences;

import unnamed.ToggleSettingAction;

/**
 * Click listener for toggle state alt item
 */
class ToggleStateItemAlt extends ToggleSettingAction.ToggleSettingBaseAction {
    final SmsDeliveryReportRowFactory owner;

    ToggleStateItemAlt(SmsDeliveryReportRowFactory aFactory) {
        owner = aFactory;
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment activity, BaseAdapter adapter, boolean isEnabled) {
        AppPreferences.getDefaultPreferences().setAltToggleState(isEnabled);
    }

    @Override
    public boolean isChecked() {
        return AppPreferences.getDefaultPreferences().isAltToggleState();
    }
}
