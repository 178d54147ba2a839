/*
 * A keyed settings row whose refresh asks the list adapter to redraw every row; it holds no state
 * of its own beyond the settings reference.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class AdapterRefreshItem extends KeyedSettingRow {
    final SettingsInitializer settings;

    AdapterRefreshItem(SettingsInitializer settings, String k) {
        super(k);
        this.settings = settings;
    }

    @Override
    public void refresh(BaseAdapter baseAdapter) {
        baseAdapter.notifyDataSetChanged();
    }
}
