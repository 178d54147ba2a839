/*
 * Receives the asynchronous read of the unconditional call barring setting and logs the result
 * with the owner's setting name. On an OK result it copies the returned state into the owning
 * listener and asks that listener to refresh the stored fragment's adapter.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

import unnamed.CallUtils;
import unnamed.UiLog;

class CallBarringUnconditionalGetCallback implements SettingsAPI.GetAsyncSettingCallback<Boolean> {

    final CallBarringUnconditionalListener owner;
    final Fragment fragment;
    final BaseAdapter adapter;

    CallBarringUnconditionalGetCallback(CallBarringUnconditionalListener owner, Fragment fragment, BaseAdapter adapter) {
        this.owner = owner;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingGet(Settings.SettingId settingId, AsyncSettingActionResponse asyncSettingActionResponse, Boolean newState) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + owner.settingName + " | onAsyncSettingGet : " + asyncSettingActionResponse.getResult() + " state : " + newState);

        // A failed read leaves the owner's checked state unchanged and skips the adapter
        // notification, so the toggle keeps showing its previous value.
        if (!CallUtils.SupplementaryServices.isResultOk(asyncSettingActionResponse.getResult())) return;

        owner.setCheckedState(newState);
        owner.notifyAdapterChanged(this.fragment, this.adapter);
    }
}
