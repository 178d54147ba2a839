/*
 * Receives the result of writing the unconditional barring state and, when it succeeded, asks the
 * settings list adapter to reattach its listeners. It logs every result first, including failures.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.settings.ui.SettingsListAdapter;

import unnamed.CallUtils;
import unnamed.UiLog;

class SetAsyncToggleCallback implements SettingsAPI.SetAsyncSettingCallback
{
    final UnconditionalBarringToggleListener owner;

    final BaseAdapter adapter;

    SetAsyncToggleCallback(UnconditionalBarringToggleListener owner, BaseAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingSet(Settings.SettingId id, AsyncSettingActionResponse response)
    {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + owner.settingName + " | onStateChanged | onAsyncSettingSet " + response
                .getResult());
        // Only a successful result reaches the cast, which needs the adapter to be a
        // SettingsListAdapter or throws ClassCastException.
        if (!CallUtils.SupplementaryServices.isResultOk(response.getResult())) {
            return;
        }

        ((SettingsListAdapter)adapter).attachListeners();
    }
}
