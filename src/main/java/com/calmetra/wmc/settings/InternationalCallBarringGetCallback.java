/*
 * Receives the asynchronous read of the international call barring state for
 * InternationalCallBarringToggle and logs it. On a good result it copies the value into the toggle
 * and refreshes the list, using the fragment and adapter captured at bind time.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

import unnamed.CallUtils;
import unnamed.UiLog;

class InternationalCallBarringGetCallback implements SettingsAPI.GetAsyncSettingCallback<Boolean> {
    final InternationalCallBarringToggle parent;
    final Fragment activity;
    final BaseAdapter adapter;

    InternationalCallBarringGetCallback(InternationalCallBarringToggle parent, Fragment activity,
                            BaseAdapter adapter) {
        this.parent = parent;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingGet(Settings.SettingId key, AsyncSettingActionResponse response, Boolean value) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + parent.settingName
                + " | onAsyncSettingGet : " + response.getResult() + " | enabled: " + value);

        // A failed read returns here and the toggle keeps its earlier checked state; the value is
        // unboxed only after this check, so a null value with a failed result does not throw.
        if (!CallUtils.SupplementaryServices.isResultOk(response.getResult())) return;

        parent.setCheckedState(value.booleanValue());
        parent.notifyAdapterChanged(activity, adapter);
    }
}
