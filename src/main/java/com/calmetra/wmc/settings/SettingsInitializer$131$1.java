/*
 * Toggle action that keeps the switch for settingKey in step with the asynchronous
 * SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL setting. onLoad requests the stored value
 * and onStateChanged writes a new one, both through AsyncSettingsManager's shared instance. Each
 * call gets a callback object that carries the fragment and adapter back for the UI update.
 */
package com.calmetra.wmc.settings;

import androidx.fragment.app.Fragment;
import android.widget.BaseAdapter;

import com.dortatra.wcl.api.settings.Settings;
import com.calmetra.wmc.settings.entities.ToggleSetting;

import unnamed.AsyncSettingsManager;

class SettingsInitializer$131$1 extends ToggleSetting.Action {
    final  /* synthetic */ SettingsInitializer$131 this$0;

    SettingsInitializer$131$1(SettingsInitializer$131 outer, String key) {
        super(key);
        this.this$0 = outer;
    }

    @Override
    public void onStateChanged(Fragment fragment, BaseAdapter adapter, boolean checked) {
        // The base handling runs first, then the new state is sent as a Boolean; the list
        // refreshes only after the write reports success.
        super.onStateChanged(fragment, adapter, checked);
        AsyncSettingsManager.getInstance().setAsyncSetting(this.settingKey, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL, new SettingsInitializer$131$1$1(this, adapter), Boolean.valueOf(checked));
    }

    @Override
    public void onLoad(Fragment fragment, BaseAdapter adapter) {
        super.onLoad(fragment, adapter);
        AsyncSettingsManager.getInstance().getAsyncSetting(this.settingKey, Settings.SUPPSERVICESSETTINGS_CALL_BARRING_TYPE_INTERNATIONAL, new SettingsInitializer$131$1$2(this, fragment, adapter));
    }
}
