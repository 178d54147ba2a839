/*
 * Completion callback for writing the SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL
 * setting. The owning toggle action creates it in onStateChanged with the list's adapter. When the
 * asynchronous set finishes, it logs the result under the action's settingKey and refreshes the
 * list only if the result counts as a supplementary-services success.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.api.SettingsAPI;
import com.calmetra.wmc.calls.utils.CallUtils;
import com.calmetra.wmc.settings.ui.SettingsAdapter;

import unnamed.UiLog;

class SettingsInitializer$131$1$1 implements SettingsAPI.SetAsyncSettingCallback {
    final  /* synthetic */ SettingsInitializer$131$1 this$1;
    final  /* synthetic */ BaseAdapter val$adapter;

    SettingsInitializer$131$1$1(SettingsInitializer$131$1 outer, BaseAdapter baseAdapter) {
        this.this$1 = outer;
        this.val$adapter = baseAdapter;
    }

    @Override
    public void onAsyncSettingSet(Settings.SettingId settingId, AsyncSettingActionResponse response) {
        UiLog.debug("SettingsInitializer", "AsyncToggleSettingAction | " + this.this$1.settingKey + " | onStateChanged | onAsyncSettingSet " + response.getResult());
        // Only a success triggers the refresh; any other result is just logged. The adapter handed
        // in must be a SettingsAdapter for the cast to hold.
        if (CallUtils.SupplementaryServices.isSuccess(response.getResult())) {
            ((SettingsAdapter) this.val$adapter).refresh();
        }
    }
}
