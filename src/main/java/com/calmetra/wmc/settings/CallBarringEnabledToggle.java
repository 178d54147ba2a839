/*
 * Async switch for whether outgoing call barring is enabled. On bind it asks SettingsNavigator for
 * the current value, and a get callback holding this toggle, the fragment and the adapter receives
 * the answer. On a flip it writes the new value, and a set callback holding the adapter receives
 * the result. In both handlers the superclass logic runs before the request is sent.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.settings.Settings;

import unnamed.SettingsNavigator;
import unnamed.ToggleSettingAction;

class CallBarringEnabledToggle extends ToggleSettingAction.AsyncToggleSettingAction {
    final OutgoingCallBarringSetting provider;

    CallBarringEnabledToggle(OutgoingCallBarringSetting provider, String settingName) {
        super(settingName);
        this.provider = provider;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        super.onStateChanged(fragment, baseAdapter, checked);
        // The checked state is boxed with Boolean.valueOf before it is handed over, and the set
        // callback gets only the adapter, not the fragment.
        SettingsNavigator.getInstance().setAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED, new CallBarringSetCallback(this, baseAdapter), false, Boolean.valueOf(checked));
    }

    @Override
    public void onBind(Fragment fragment, BaseAdapter baseAdapter) {
        super.onBind(fragment, baseAdapter);

        SettingsNavigator.getInstance().getAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED, new CallBarringGetCallback(this, fragment, baseAdapter), false);
    }
}
