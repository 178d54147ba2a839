/*
 * A toggle action for the international EXHC barring type. Flipping it writes the new state
 * through SettingsNavigator, and AsyncSettingSetCallbackTwo receives the answer. Each bind reads
 * the state back, and InternationalCallBarringGetCallback receives it. Both callbacks hold this
 * toggle and the adapter.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.settings.Settings;

import unnamed.SettingsNavigator;
import unnamed.ToggleSettingAction;

class InternationalCallBarringToggle extends ToggleSettingAction.AsyncToggleSettingAction {

    final OutgoingInternationalBarringFactory factory;

    InternationalCallBarringToggle(OutgoingInternationalBarringFactory factory, String setting) {
        super(setting);
        this.factory = factory;
    }

    @Override
    public void onStateChanged(Fragment activity, BaseAdapter adapter, boolean isChecked) {
        // The superclass runs first; the new value is then sent boxed as a Boolean under this
        // toggle's settingName.
        super.onStateChanged(activity, adapter, isChecked);

        SettingsNavigator.getInstance().setAsyncSetting(settingName,
                Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC,
                new AsyncSettingSetCallbackTwo(this, adapter), Boolean.valueOf(isChecked));
    }

    @Override
    public void onBind(Fragment activity, BaseAdapter adapter) {
        super.onBind(activity, adapter);

        // Every bind rereads the current barring state. InternationalCallBarringGetCallback updates the toggle
        // when the answer arrives.
        SettingsNavigator.getInstance().getAsyncSetting(settingName,
                Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC,
                new InternationalCallBarringGetCallback(this, activity, adapter));
    }
}
