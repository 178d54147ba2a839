/*
 * Receives the asynchronous read of a boolean supplementary service setting, copies the value into
 * the listening toggle item, then refreshes the list. A failed result is only logged, so the item
 * keeps its previous checked state and the adapter is not notified.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

import unnamed.CallUtils;
import unnamed.UiLog;

class CallBarringIncomingGetCallback implements SettingsAPI.GetAsyncSettingCallback<Boolean> {
    final CallBarringIncomingListener settingItem;

    final Fragment fragment;

    final BaseAdapter adapter;

    CallBarringIncomingGetCallback(CallBarringIncomingListener settingItem, Fragment fragment, BaseAdapter adapter) {
        this.settingItem = settingItem;
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingGet(Settings.SettingId settingId, AsyncSettingActionResponse response, Boolean value) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + settingItem.settingName + " | " + "onAsyncSettingGet : " + response.getResult());
        // Only a result accepted by the supplementary services check updates the item; on any
        // other result the delivered value is ignored.
        if (!CallUtils.SupplementaryServices.isResultOk(response.getResult())) {
            return;
        }
        // The state is set before the adapter is notified, so the redraw picks up the new value.
        settingItem.setCheckedState(value);
        settingItem.notifyAdapterChanged(fragment, adapter);
    }
}
