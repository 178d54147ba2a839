package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

/**
 * Represents a mute row whose refresh notifies the list adapter
 */
class MuteRefreshKeyedRow extends KeyedSettingRow {

    final SettingsInitializer outer;

    MuteRefreshKeyedRow(SettingsInitializer outer, String key) {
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
