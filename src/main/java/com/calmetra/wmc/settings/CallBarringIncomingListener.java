/*
 * Toggle action for incoming call barring that reads and writes
 * SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED asynchronously through SettingsNavigator. onBind
 * requests the current value with a CallBarringIncomingGetCallback, and onStateChanged sends the
 * new checked state with an AsyncToggleSetCallback. Each runs the superclass handling before
 * starting its request.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.settings.Settings;

import unnamed.SettingsNavigator;
import unnamed.ToggleSettingAction;

class CallBarringIncomingListener extends ToggleSettingAction.AsyncToggleSettingAction {
    final CallBarringIncomingProvider owner;

    CallBarringIncomingListener(CallBarringIncomingProvider owner, String settingName) {
        super(settingName);
        this.owner = owner;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter adapter, boolean isChecked) {
        super.onStateChanged(fragment, adapter, isChecked);
        // The write reply goes to AsyncToggleSetCallback, which gets the adapter but not the
        // fragment.
        SettingsNavigator.getInstance().setAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED,
            new AsyncToggleSetCallback(this, adapter), true, isChecked);
    }

    @Override
    public void onBind(Fragment fragment, BaseAdapter adapter) {
        super.onBind(fragment, adapter);
        SettingsNavigator.getInstance().getAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED,
            new CallBarringIncomingGetCallback(this, fragment, adapter), true);
    }
}
