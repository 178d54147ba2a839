/*
 * Handles the reply after a new call-barring-enabled value has been sent: it logs the result and,
 * on success, reattaches the list adapter's listeners.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.settings.ui.SettingsListAdapter;

import unnamed.CallUtils;
import unnamed.UiLog;

class CallBarringSetCallback implements SettingsAPI.SetAsyncSettingCallback {
    final CallBarringEnabledToggle toggle;
    final BaseAdapter adapter;

    CallBarringSetCallback(CallBarringEnabledToggle enabledToggle, BaseAdapter baseAdapter) {

        toggle = enabledToggle;
        // The adapter must be a SettingsListAdapter, because a successful reply casts it to that
        // type.
        adapter = baseAdapter;
    }

    @Override
    public void onAsyncSettingSet(Settings.SettingId settingId, AsyncSettingActionResponse asyncSettingActionResponse) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + toggle.settingName + " | onStateChanged | onAsyncSettingSet " + asyncSettingActionResponse.getResult());

        // A failed set returns early, so the listeners are not reattached and the switch is not
        // changed back here.
        if (!CallUtils.SupplementaryServices.isResultOk(asyncSettingActionResponse.getResult())) {
            return;
        }

        ((SettingsListAdapter) adapter).attachListeners();
    }
}
