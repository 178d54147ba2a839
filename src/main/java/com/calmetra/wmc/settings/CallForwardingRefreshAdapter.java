/*
 * A keyed setting row whose key is passed to KeyedSettingRow and whose refresh redraws every row
 * through notifyDataSetChanged on the given adapter.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class CallForwardingRefreshAdapter extends KeyedSettingRow {
    final SettingsInitializer settings;

    CallForwardingRefreshAdapter(SettingsInitializer settings, String key) {
        super(key);
        this.settings = settings;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
