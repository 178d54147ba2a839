/*
 * Async switch for barring calls while roaming. On bind it reads the current value through
 * SettingsNavigator into an AsyncToggleCallback that holds the fragment and the adapter. On a flip
 * it writes the checked state through a SettingAsyncCallback that holds the adapter. In both
 * handlers the superclass logic runs first.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.settings.Settings;

import unnamed.SettingsNavigator;
import unnamed.ToggleSettingAction;

class RoamingCallBarringToggle extends ToggleSettingAction.AsyncToggleSettingAction {
    final RoamingCallBarringProvider provider;

    RoamingCallBarringToggle(RoamingCallBarringProvider provider, String settingName) {
        super(settingName);

        this.provider = provider;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter baseAdapter, boolean checked) {
        super.onStateChanged(fragment, baseAdapter, checked);

        // This call takes no extra boolean argument, unlike the outgoing barring toggle, and the
        // value is sent boxed.
        SettingsNavigator.getInstance().setAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_ROAMING, new SettingAsyncCallback(this, baseAdapter), Boolean.valueOf(checked));
    }

    @Override
    public void onBind(Fragment fragment, BaseAdapter baseAdapter) {
        super.onBind(fragment, baseAdapter);

        // The callback gets the fragment so it can apply the fetched value to the visible list
        // after the call returns.
        SettingsNavigator.getInstance().getAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_ROAMING, new AsyncToggleCallback(this, fragment, baseAdapter));
    }
}
