/*
 * Receives the no-reply time read for a NoReplyTimeItem. After logging, a successful result sets
 * the item's title to the value, or clears it when the value is out of range, and then runs the
 * item's activity update.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

import unnamed.CallUtils;
import unnamed.UiLog;

class NoReplyTimeGetCallback implements SettingsAPI.GetAsyncSettingCallback<Integer> {
    final NoReplyTimeItem provider;
    final androidx.fragment.app.Fragment activity;
    final BaseAdapter adapter;

    NoReplyTimeGetCallback(NoReplyTimeItem reference, androidx.fragment.app.Fragment activity, BaseAdapter adapter) {
        this.provider = reference;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onAsyncSettingGet(Settings.SettingId settingId, AsyncSettingActionResponse response, Integer noReply) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + provider.phoneNumber + " | " + "onAsyncSettingGet : " + response.getResult() + " | noReplyTime: " + noReply);

        // A failed read returns early, so the title keeps its old value and runOnActivity is not
        // called.
        if (!CallUtils.SupplementaryServices.isResultOk(response.getResult())) {
            return;
        }

        // Only values inside the allowed 5..180 seconds range are shown
        if (noReply == null || noReply < 5
                || noReply > 180) {
            // Null or out-of-range values, such as 4 or 200, clear the title. A value of 30 would
            // be shown as "30".
            provider.setTitle((String) null);
        } else {
            provider.setTitle(String.valueOf(noReply));
        }

        // This runs only on the success path, after the title has been set.
        provider.runOnActivity(activity, adapter);
    }
}
