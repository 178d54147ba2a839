/*
 * A keyed setting row whose refresh calls notifyDataSetChanged on the adapter passed in, which
 * therefore must not be null.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

/**
 * Setting item that refreshes its adapter when notified.
 */
class RefreshingSettingItem extends KeyedSettingRow {

    final SettingsInitializer settings;

    RefreshingSettingItem(SettingsInitializer settings, String key) {
        super(key);
        this.settings = settings;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
