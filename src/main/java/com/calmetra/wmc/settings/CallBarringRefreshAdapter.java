/*
 * A keyed setting row whose refresh calls notifyDataSetChanged on the supplied adapter, which
 * redraws every row. The key is handed to KeyedSettingRow.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class CallBarringRefreshAdapter extends KeyedSettingRow {
    final SettingsInitializer settings;

    CallBarringRefreshAdapter(SettingsInitializer settings, String key) {
        super(key);
        this.settings = settings;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
