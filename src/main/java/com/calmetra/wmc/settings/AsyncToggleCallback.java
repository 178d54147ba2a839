/*
 * Receives the result of an asynchronous boolean setting read for a RoamingCallBarringToggle. On a
 * successful result it stores the value as the toggle's checked state and asks the owner to
 * refresh the list through the fragment and adapter; any other result is only logged.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

import unnamed.CallUtils;
import unnamed.UiLog;

class AsyncToggleCallback implements SettingsAPI.GetAsyncSettingCallback<Boolean>
{
    final RoamingCallBarringToggle owner;
    final androidx.fragment.app.Fragment fragmentManager;
    final BaseAdapter adapter;

    AsyncToggleCallback(RoamingCallBarringToggle owner, androidx.fragment.app.Fragment fragmentManager, BaseAdapter adapter)
    {
        this.owner = owner;
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingGet(Settings.SettingId settingId, AsyncSettingActionResponse response, Boolean value)
    {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + this.owner.settingName + " | onAsyncSettingGet : " + response.getResult());
        // A failed result leaves the toggle's state unchanged, so the row keeps showing its
        // previous value.
        if (CallUtils.SupplementaryServices.isResultOk(response.getResult()))
        {
            this.owner.setCheckedState(value);
            this.owner.notifyAdapterChanged(this.fragmentManager, this.adapter);
        }

    }
}
