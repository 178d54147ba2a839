/*
 * Receives the outcome of an asynchronous write of the outgoing international call barring
 * setting. It logs the result, and only when the supplementary services check reports success does
 * it ask the settings list adapter to reattach its listeners.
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
 * This callback handles the result of setting the outgoing international call barring.
 */
class AsyncSettingSetCallback implements SettingsAPI.SetAsyncSettingCallback
{
    /**
     * Used only for its settingName, which tags the log line.
     */
    final CallBarringOutgoingInternationalToggleListener toggle;
    /**
     * Held as a BaseAdapter but cast to SettingsListAdapter on success, so callers must pass that
     * subclass or the cast throws ClassCastException.
     */
    final BaseAdapter adapter;

    AsyncSettingSetCallback(CallBarringOutgoingInternationalToggleListener toggle, BaseAdapter adapter)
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
            // A failed write is only logged; the list is not refreshed.
            return;
        }

        // Refresh the list through the settings adapter
        ((SettingsListAdapter)adapter).attachListeners();
    }
}
