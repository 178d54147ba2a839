/*
 * Read callback for the SUPPSERVICESSETTINGS_CALL_FORWARGING_NO_REPLY_TIME setting, created in the
 * owning text action's onLoad with the fragment and adapter. onAsyncSettingGet casts the delivered
 * value to Integer and passes it to applyNoReplyTime. That method logs the result and value and,
 * on success, stores the number as the setting's text or clears it when out of range, then
 * redraws.
 */
package com.calmetra.wmc.settings;

import androidx.fragment.app.Fragment;
import android.widget.BaseAdapter;

import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.SettingsAPI;
import com.calmetra.wmc.calls.utils.CallUtils;

import unnamed.UiLog;

class SettingsInitializer$134$1$2 implements SettingsAPI.GetAsyncSettingCallback {
    final  /* synthetic */ SettingsInitializer$134$1 this$1;
    final  /* synthetic */ BaseAdapter val$adapter;
    final  /* synthetic */ Fragment val$fragment;

    SettingsInitializer$134$1$2(SettingsInitializer$134$1 outer, Fragment fragment, BaseAdapter baseAdapter) {
        this.this$1 = outer;
        this.val$fragment = fragment;
        this.val$adapter = baseAdapter;
    }

    @Override
    public void onAsyncSettingGet(Settings.SettingId settingId, AsyncSettingActionResponse response, Object value) {
        applyNoReplyTime(settingId, response, (Integer) value);
    }

    public void applyNoReplyTime(Settings.SettingId settingId, AsyncSettingActionResponse response, Integer value) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + this.this$1.key + " | onAsyncSettingGet : " + response.getResult() + " | noReplyTime: " + value);
        if (CallUtils.SupplementaryServices.isSuccess(response.getResult())) {
            // Only values from 5 to 180 inclusive are shown: for example, 20 becomes "20", while
            // null, 4 or 200 set the value to null. A failed read skips both setValue and
            // updateView.
            if (value == null || value.intValue() < 5 || value.intValue() > 180) {
                this.this$1.setValue((String) null);
            } else {
                this.this$1.setValue(String.valueOf(value));
            }
            this.this$1.updateView(this.val$fragment, this.val$adapter);
        }
    }
}
