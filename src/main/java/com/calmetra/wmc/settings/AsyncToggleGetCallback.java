/*
 * Applies an asynchronously fetched call barring value to its toggle. After logging the result, a
 * successful response stores the fetched Boolean in the toggle and then asks the toggle to redraw
 * through the given fragment and adapter. A failed response changes nothing.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

import unnamed.CallUtils;
import unnamed.UiLog;

/**
 * This callback applies the fetched outgoing international call barring value to its toggle.
 */
class AsyncToggleGetCallback implements SettingsAPI.GetAsyncSettingCallback<Boolean>
{
    /**
     * The toggle that receives the value; its settingName also tags the log line.
     */
    final CallBarringOutgoingInternationalToggleListener toggle;
    /**
     * Passed through to notifyAdapterChanged together with the adapter.
     */
    final androidx.fragment.app.Fragment fragment;
    final BaseAdapter adapter;

    AsyncToggleGetCallback(CallBarringOutgoingInternationalToggleListener toggle, androidx.fragment.app.Fragment fragment, BaseAdapter adapter)
    {
        this.toggle = toggle;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingGet(Settings.SettingId id, AsyncSettingActionResponse response, Boolean value)
    {
        UiLog.log("SettingsInitializer", "AsyncToggleSettingAction | " + toggle.settingName + " | onAsyncSettingGet : " + response.getResult());
        if (!CallUtils.SupplementaryServices.isResultOk(response.getResult()))
        {
            // The toggle keeps the state it showed before the fetch.
            return;
        }

        // Store the fetched value and refresh the toggle
        toggle.setCheckedState(value);
        // Runs after setCheckedState so the redraw reads the newly fetched value.
        toggle.notifyAdapterChanged(fragment, adapter);
    }
}
