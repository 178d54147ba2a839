/*
 * Handles the reply to an unconditional call barring write. It logs the result under the owner's
 * setting name and, for an OK result, reattaches the list listeners on the adapter.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

import unnamed.CallUtils;
import unnamed.UiLog;

class CallBarringUnconditionalSetCallback implements SettingsAPI.SetAsyncSettingCallback {
    final CallBarringUnconditionalListener owner;
    final BaseAdapter adapter;

    CallBarringUnconditionalSetCallback(CallBarringUnconditionalListener owner, BaseAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingSet(Settings.SettingId settingId, AsyncSettingActionResponse asyncSettingActionResponse) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + owner.settingName + " | onStateChanged | onAsyncSettingSet " + asyncSettingActionResponse.getResult());

        // On an OK result the adapter is cast to SettingsListAdapter without a check, so it must
        // be one. A failed write returns before that cast.
        if (!CallUtils.SupplementaryServices.isResultOk(asyncSettingActionResponse.getResult())) return;

        ((com.calmetra.wmc.settings.ui.SettingsListAdapter) adapter).attachListeners();
    }
}
