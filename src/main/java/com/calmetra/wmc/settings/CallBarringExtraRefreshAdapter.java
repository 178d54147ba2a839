/*
 * A keyed setting row whose key goes to KeyedSettingRow and whose refresh redraws the whole list
 * through notifyDataSetChanged on the adapter it is given.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class CallBarringExtraRefreshAdapter extends KeyedSettingRow {
    final SettingsInitializer settings;

    CallBarringExtraRefreshAdapter(SettingsInitializer settings, String key) {
        super(key);
        this.settings = settings;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
