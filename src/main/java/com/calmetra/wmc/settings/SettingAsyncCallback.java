/*
 * Receives the outcome of an asynchronous setting change made for a RoamingCallBarringToggle.
 * Every result is logged with the toggle's setting name, and only a successful result makes the
 * settings list adapter reattach its listeners.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.settings.ui.SettingsListAdapter;

import unnamed.CallUtils;
import unnamed.UiLog;

class SettingAsyncCallback implements SettingsAPI.SetAsyncSettingCallback
{
    final RoamingCallBarringToggle toggle;
    final BaseAdapter adapter;

    SettingAsyncCallback(RoamingCallBarringToggle toggle, BaseAdapter adapter)
    {
        this.toggle = toggle;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingSet(Settings.SettingId aSettingId, AsyncSettingActionResponse aResult)
    {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + toggle.settingName + " | onStateChanged | onAsyncSettingSet " + aResult.getResult());
        // A failed result returns after logging and leaves the adapter's listeners as they were.
        if (!CallUtils.SupplementaryServices.isResultOk(aResult.getResult())) {
            return;
        }
        ((SettingsListAdapter) adapter).attachListeners();
    }
}
