/*
 * A keyed row whose refresh just tells the given adapter that its data changed, so the list
 * redraws.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class ContactRefreshSetting extends KeyedSettingRow {

    final SettingsInitializer owner;

    ContactRefreshSetting(SettingsInitializer owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
