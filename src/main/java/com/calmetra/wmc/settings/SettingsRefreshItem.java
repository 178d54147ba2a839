/*
 * A setting row under the given key; refreshing it asks the passed adapter to redraw all its rows.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class SettingsRefreshItem extends KeyedSettingRow {
    final SettingsInitializer owner;

    SettingsRefreshItem(SettingsInitializer settingsInitializer, String key) {
        super(key);
        this.owner = settingsInitializer;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
