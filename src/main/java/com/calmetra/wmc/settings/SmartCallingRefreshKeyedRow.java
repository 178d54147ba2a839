package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

/**
 * Represents a notification row whose refresh notifies the list adapter
 */
class SmartCallingRefreshKeyedRow extends KeyedSettingRow {

    final SettingsInitializer outer;

    SmartCallingRefreshKeyedRow(SettingsInitializer outer, String key) {
        super(key);
        this.outer = outer;
    }

    /**
     * Redraws the whole list, not only this row.
     */
    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

}
