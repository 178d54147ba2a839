/*
 * A keyed setting row that gives its key to KeyedSettingRow. Its refresh redraws every row by
 * calling notifyDataSetChanged on the adapter passed in.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class CallBarringUnconditionalRefreshAdapter extends KeyedSettingRow {
    final SettingsInitializer settings;

    CallBarringUnconditionalRefreshAdapter(SettingsInitializer settings, String key) {
        super(key);
        this.settings = settings;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
