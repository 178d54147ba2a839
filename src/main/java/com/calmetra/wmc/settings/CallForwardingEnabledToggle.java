package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.settings.Settings;

import unnamed.SettingsNavigator;
import unnamed.ToggleSettingAction;

/**
 * Click Listener for toggle setting call forwarding enabled item
 */
class CallForwardingEnabledToggle extends ToggleSettingAction.AsyncToggleSettingAction {
    final CallForwardingEnabledProvider provider;

    CallForwardingEnabledToggle(CallForwardingEnabledProvider aProvider, String aSettingName) {
        super(aSettingName);
        provider = aProvider;
    }

    @Override
    public void onStateChanged(androidx.fragment.app.Fragment activity, BaseAdapter adapter, boolean checked) {
        // The base class runs first, then the new value is sent asynchronously. The outcome
        // arrives later in CallForwardingEnabledSetCallback.
        super.onStateChanged(activity, adapter, checked);
        SettingsNavigator.getInstance().setAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_ENABLED, new CallForwardingEnabledSetCallback(this, adapter), checked);
    }

    @Override
    public void onBind(androidx.fragment.app.Fragment activity, BaseAdapter adapter) {
        super.onBind(activity, adapter);
        // Every bind re-reads the forwarding state from the service into ForwardingGetCallback.
        // settingName is the key for both this read and the write.
        SettingsNavigator.getInstance().getAsyncSetting(settingName, Settings.SUPPSERVICESSETTINGS_CALL_FORWARDING_ENABLED, new ForwardingGetCallback(this, activity, adapter));
    }
}
