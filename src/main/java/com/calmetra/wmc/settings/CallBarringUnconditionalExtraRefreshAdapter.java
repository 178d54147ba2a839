/*
 * A keyed setting row that passes its key to KeyedSettingRow. Its refresh redraws the whole list
 * by calling notifyDataSetChanged on the adapter it is given.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class CallBarringUnconditionalExtraRefreshAdapter extends KeyedSettingRow {
    final SettingsInitializer settings;

    CallBarringUnconditionalExtraRefreshAdapter(SettingsInitializer settings, String key) {
        super(key);
        this.settings = settings;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
