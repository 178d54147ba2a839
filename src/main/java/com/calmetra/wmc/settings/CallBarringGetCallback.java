/*
 * Receives the fetched call-barring-enabled value and, on success, copies it into the owning
 * toggle and redraws its row. The fragment and adapter captured at bind time are the ones used for
 * that redraw.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

import unnamed.CallUtils;
import unnamed.UiLog;

class CallBarringGetCallback implements SettingsAPI.GetAsyncSettingCallback<Boolean> {
    final CallBarringEnabledToggle toggle;
    final Fragment activity;
    final BaseAdapter adapter;

    CallBarringGetCallback(CallBarringEnabledToggle enabledToggle, Fragment fragment, BaseAdapter baseAdapter) {

        toggle = enabledToggle;
        activity = fragment;
        adapter = baseAdapter;
    }

    @Override
    public void onAsyncSettingGet(Settings.SettingId settingId, AsyncSettingActionResponse asyncSettingActionResponse, Boolean bool) {
        // Every response is logged, failures included, before the result is checked.
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + toggle.settingName + " | onAsyncSettingGet : " + asyncSettingActionResponse.getResult());

        // On a non-OK result the toggle keeps whatever state it already had and nothing is
        // redrawn.
        if (!CallUtils.SupplementaryServices.isResultOk(asyncSettingActionResponse.getResult())) {
            return;
        }

        // The checked state is set before the adapter is notified, so the redraw shows the fetched
        // value.
        toggle.setCheckedState(bool.booleanValue());
        toggle.notifyAdapterChanged(activity, adapter);
    }
}
