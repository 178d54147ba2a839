/*
 * A keyed row whose refresh tells the passed adapter its data changed, so the list redraws.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class SmsRefreshSetting extends KeyedSettingRow {

    final SettingsInitializer owner;

    SmsRefreshSetting(SettingsInitializer owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
