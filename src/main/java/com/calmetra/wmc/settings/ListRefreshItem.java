/*
 * A keyed setting row whose refresh makes the given adapter redraw every row through
 * notifyDataSetChanged.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class ListRefreshItem extends KeyedSettingRow {
    final SettingsInitializer owner;

    ListRefreshItem(SettingsInitializer settingsInitializer, String key) {
        super(key);
        this.owner = settingsInitializer;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
