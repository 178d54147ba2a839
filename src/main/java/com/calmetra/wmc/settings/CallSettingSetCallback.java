/*
 * Receives the result of writing the no-reply time. It logs the outcome with the item's phone
 * number, and when CallUtils accepts the result it asks the SettingsListAdapter to reattach its
 * listeners.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.settings.ui.SettingsListAdapter;

import unnamed.CallUtils;
import unnamed.UiLog;

class CallSettingSetCallback implements SettingsAPI.SetAsyncSettingCallback {
    final NoReplyTimeItem provider;
    /**
     * This adapter must be a SettingsListAdapter, because the success path casts it and would
     * throw ClassCastException otherwise.
     */
    final BaseAdapter adapter;

    CallSettingSetCallback(NoReplyTimeItem reference, BaseAdapter adapter) {
        this.provider = reference;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingSet(Settings.SettingId settingId, AsyncSettingActionResponse response) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + provider.phoneNumber + " | onStateChanged | " + "onAsyncSettingSet " + response.getResult());

        // On a failed result the method returns early and leaves the adapter untouched.
        if (!CallUtils.SupplementaryServices.isResultOk(response.getResult())) {
            return;
        }

        ((SettingsListAdapter) adapter).attachListeners();
    }
}
