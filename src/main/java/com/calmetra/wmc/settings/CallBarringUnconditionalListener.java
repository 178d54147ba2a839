/*
 * Toggle action for unconditional call barring, tied to
 * SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL through SettingsNavigator. Binding issues
 * an asynchronous read answered by CallBarringUnconditionalGetCallback with the fragment and
 * adapter. A user toggle issues an asynchronous write carrying the new checked state.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.settings.Settings;

import unnamed.SettingsNavigator;
import unnamed.ToggleSettingAction;

class CallBarringUnconditionalListener extends ToggleSettingAction.AsyncToggleSettingAction {
    final CallBarringSettingFactory owner;

    CallBarringUnconditionalListener(CallBarringSettingFactory owner, String settingName) {
        super(settingName);
        this.owner = owner;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter adapter, boolean isChecked) {
        super.onStateChanged(fragment, adapter, isChecked);
        // The reply goes to CallBarringUnconditionalSetCallback, which reattaches the list listeners only on
        // success.
        SettingsNavigator.getInstance().setAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL,
                new CallBarringUnconditionalSetCallback(this, adapter), true, isChecked);
    }

    @Override
    public void onBind(Fragment fragment, BaseAdapter adapter) {
        super.onBind(fragment, adapter);
        // Each onBind call starts a new read. Its reply sets the checked state and refreshes the
        // adapter only when the result is OK.
        SettingsNavigator.getInstance().getAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_UNCONDITIONAL,
                new CallBarringUnconditionalGetCallback(this, fragment, adapter), true);
    }
}
