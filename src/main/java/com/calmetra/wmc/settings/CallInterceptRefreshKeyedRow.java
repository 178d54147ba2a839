package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

/**
 * Represents an intercept call row whose refresh notifies the list adapter
 */
class CallInterceptRefreshKeyedRow extends KeyedSettingRow {

    final SettingsInitializer outer;

    CallInterceptRefreshKeyedRow(SettingsInitializer outer, String key) {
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
