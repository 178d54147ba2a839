/*
 * Receives the result of an asynchronous setting write for the call-forwarding toggle, logs it
 * under the parent toggle's name and, when the result is good, asks the settings list adapter to
 * reattach its listeners.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.settings.ui.SettingsListAdapter;

import unnamed.CallUtils;
import unnamed.UiLog;

class CallForwardingEnabledSetCallback implements SettingsAPI.SetAsyncSettingCallback {
    final CallForwardingEnabledToggle parent;
    final BaseAdapter adapter;

    CallForwardingEnabledSetCallback(CallForwardingEnabledToggle parent, BaseAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingSet(Settings.SettingId key, AsyncSettingActionResponse response) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + parent.settingName + " | onStateChanged | onAsyncSettingSet " + response.getResult());

        // A failed result returns here and leaves the listeners as they were; the cast below needs
        // the adapter given to the constructor to be a SettingsListAdapter, or it throws
        // ClassCastException.
        if (!CallUtils.SupplementaryServices.isResultOk(response.getResult())) return;
        ((SettingsListAdapter) adapter).attachListeners();
    }
}
