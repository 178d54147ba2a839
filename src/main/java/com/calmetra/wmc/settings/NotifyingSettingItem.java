/*
 * A keyed setting row that, when refreshed, tells the given adapter its data has changed; a null
 * adapter is not allowed.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

/**
 * Setting item that refreshes its adapter when notified.
 */
class NotifyingSettingItem extends KeyedSettingRow {

    final SettingsInitializer settings;

    NotifyingSettingItem(SettingsInitializer settings, String key) {
        super(key);
        this.settings = settings;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
