/*
 * Read callback for the SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL_EXHC setting, created
 * in the owning action's onLoad with the fragment and adapter to redraw. onAsyncSettingGet treats
 * the delivered value as a Boolean and forwards it to applyBooleanValue. That method logs the
 * result together with the fetched value and applies it only when the read succeeded.
 */
package com.calmetra.wmc.settings;

import androidx.fragment.app.Fragment;
import android.widget.BaseAdapter;

import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.SettingsAPI;
import com.calmetra.wmc.calls.utils.CallUtils;

import unnamed.UiLog;

class SettingsInitializer$132$1$2 implements SettingsAPI.GetAsyncSettingCallback {
    final  /* synthetic */ SettingsInitializer$132$1 this$1;
    final  /* synthetic */ BaseAdapter val$adapter;
    final  /* synthetic */ Fragment val$fragment;

    SettingsInitializer$132$1$2(SettingsInitializer$132$1 outer, Fragment fragment, BaseAdapter baseAdapter) {
        this.this$1 = outer;
        this.val$fragment = fragment;
        this.val$adapter = baseAdapter;
    }

    @Override
    public void onAsyncSettingGet(Settings.SettingId settingId, AsyncSettingActionResponse response, Object value) {
        applyBooleanValue(settingId, response, (Boolean) value);
    }

    public void applyBooleanValue(Settings.SettingId settingId, AsyncSettingActionResponse response, Boolean value) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + this.this$1.settingKey + " | onAsyncSettingGet : " + response.getResult() + " | enabled: " + value);
        // A failed read leaves both the checked state and the view as they were. On success the
        // state is set first so that updateView draws the new value.
        if (CallUtils.SupplementaryServices.isSuccess(response.getResult())) {
            this.this$1.setChecked(value.booleanValue());
            this.this$1.updateView(this.val$fragment, this.val$adapter);
        }
    }
}
