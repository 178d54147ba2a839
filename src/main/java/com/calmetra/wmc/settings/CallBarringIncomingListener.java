package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.settings.Settings;

import unnamed.SettingsNavigator;
import unnamed.ToggleSettingAction;

/**
 * Async toggle for incoming call barring. Both load and toggle go through setSettingAsync on the
 * call-barring-enabled setting.
 */
class CallBarringIncomingListener extends ToggleSettingAction.AsyncToggleSettingAction {
    final CallBarringIncomingProvider owner;

    CallBarringIncomingListener(CallBarringIncomingProvider owner, String settingName) {
        super(settingName);
        this.owner = owner;
    }

    @Override
    public void onToggle(Fragment fragment, BaseAdapter adapter, boolean isChecked) {
        // The base handling runs before the request is sent.
        super.onToggle(fragment, adapter, isChecked);
        SettingsNavigator.getInstance().setSettingAsync(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED,
            new AsyncToggleSetCallback(this, adapter), true, isChecked);
    }

    @Override
    public void onLoad(Fragment fragment, BaseAdapter adapter) {
        super.onLoad(fragment, adapter);
        // This overload passes no state and hands the reply to the get callback.
        SettingsNavigator.getInstance().setSettingAsync(settingName, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_ENABLED,
            new AsyncToggleGetCallback2(this, fragment, adapter), true);
    }
}
