package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

/**
 * Setting item listener which refreshes the adapter on update.
 */
class RefreshAdapterSettingA extends KeyedSettingRow {
    final SettingsInitializer owner;

    RefreshAdapterSettingA(SettingsInitializer anOwner, String aKey) {
        super(aKey);
        owner = anOwner;
    }

    /**
     * Any update to this keyed setting redraws the whole list, not one row.
     */
    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
