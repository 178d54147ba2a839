/*
 * Receives the result of reading the unconditional barring state. On success it pushes the value
 * into the owning toggle, then refreshes the list through the fragment and adapter captured when
 * the read was started.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

import unnamed.CallUtils;
import unnamed.UiLog;

class GetAsyncToggleCallback implements SettingsAPI.GetAsyncSettingCallback<Boolean>
{
    final UnconditionalBarringToggleListener owner;

    final androidx.fragment.app.Fragment activity;

    final BaseAdapter adapter;

    GetAsyncToggleCallback(UnconditionalBarringToggleListener owner, androidx.fragment.app.Fragment activity, BaseAdapter adapter) {
        this.owner = owner;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingGet(Settings.SettingId id, AsyncSettingActionResponse response, Boolean value)
    {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + owner.settingName + " | onAsyncSettingGet : " + response
                .getResult());
        // A failed result returns early and leaves the toggle's checked state and the list
        // unchanged.
        if (!CallUtils.SupplementaryServices.isResultOk(response.getResult())) {
            return;
        }

        // The state is set before notifying so that the redraw shows the new value.
        owner.setCheckedState(value.booleanValue());
        owner.notifyAdapterChanged(activity, adapter);
    }
}
