package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class AdapterRefreshItem extends KeyedSettingRow {
    final SettingsInitializer owner;

    AdapterRefreshItem(SettingsInitializer settingsInitializer, String str) {
        super(str);
        this.owner = settingsInitializer;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        // Redraws every row in the adapter, not just the row for this key.
        adapter.notifyDataSetChanged();
    }
}
