/*
 * Receives the outcome of an asynchronous call barring write made for an
 * InternationalCallBarringToggle. It logs the result and, on success only, reattaches the
 * listeners of the settings list adapter.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.settings.ui.SettingsListAdapter;

import unnamed.CallUtils;
import unnamed.UiLog;

/**
 * This callback refreshes the settings list once a call barring value has been set successfully.
 */
class AsyncSettingSetCallbackTwo implements SettingsAPI.SetAsyncSettingCallback
{
    /**
     * Read only for settingName in the log message.
     */
    final InternationalCallBarringToggle toggle;
    /**
     * Cast to SettingsListAdapter on success, so it must be that subclass or a ClassCastException
     * is thrown.
     */
    final BaseAdapter adapter;

    AsyncSettingSetCallbackTwo(InternationalCallBarringToggle toggle, BaseAdapter adapter)
    {
        this.toggle = toggle;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingSet(Settings.SettingId id, AsyncSettingActionResponse response)
    {
        UiLog.log("SettingsInitializer", "AsyncToggleSettingAction | " + toggle.settingName + " | onStateChanged | onAsyncSettingSet " + response.getResult());
        if (!CallUtils.SupplementaryServices.isResultOk(response.getResult()))
        {
            // On failure nothing beyond the log line happens.
            return;
        }

        ((SettingsListAdapter)adapter).attachListeners();
    }
}
