/*
 * Keyed setting row whose refresh asks the given adapter to redraw all its rows; the key is passed
 * up to the parent row.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class SettingRowRefreshAction extends KeyedSettingRow {
    final SettingsInitializer settings;

    SettingRowRefreshAction(SettingsInitializer settingsInitializer, String key) {
        super(key);
        this.settings = settingsInitializer;
    }

    @Override
    public void refresh(BaseAdapter baseAdapter) {
        baseAdapter.notifyDataSetChanged();
    }
}
