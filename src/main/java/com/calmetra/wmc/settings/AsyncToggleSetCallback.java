/*
 * Handles completion of an asynchronous write of a toggle setting: it logs the result and, on
 * success, re-attaches the list adapter's listeners.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.settings.ui.SettingsListAdapter;

import unnamed.CallUtils;
import unnamed.UiLog;

class AsyncToggleSetCallback implements SettingsAPI.SetAsyncSettingCallback {
    final CallBarringIncomingListener settingItem;

    final BaseAdapter adapter;

    /**
     * The adapter passed here must be a SettingsListAdapter, because the success path casts it to
     * that type.
     */
    AsyncToggleSetCallback(CallBarringIncomingListener settingItem, BaseAdapter adapter) {
        this.settingItem = settingItem;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingSet(Settings.SettingId settingId, AsyncSettingActionResponse response) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + settingItem.settingName + " | " + "onStateChanged" + " | onAsyncSettingSet " + response.getResult());
        // A failed write returns here, leaving the adapter's listeners as they were.
        if (!CallUtils.SupplementaryServices.isResultOk(response.getResult())) {
            return;
        }
        ((SettingsListAdapter)adapter).attachListeners();
    }
}
