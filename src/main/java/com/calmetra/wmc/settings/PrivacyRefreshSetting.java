/*
 * A keyed row that, when refreshed, calls notifyDataSetChanged on the given adapter so the list is
 * drawn again.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class PrivacyRefreshSetting extends KeyedSettingRow {

    final SettingsInitializer owner;

    PrivacyRefreshSetting(SettingsInitializer owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
