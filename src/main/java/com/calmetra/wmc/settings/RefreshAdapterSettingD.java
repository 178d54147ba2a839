package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

/**
 * Setting item listener which refreshes the adapter on update.
 */
class RefreshAdapterSettingD extends KeyedSettingRow {
    final SettingsInitializer owner;

    RefreshAdapterSettingD(SettingsInitializer anOwner, String aKey) {
        super(aKey);
        owner = anOwner;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        // Any update to this keyed setting redraws the whole list, not one row.
        adapter.notifyDataSetChanged();
    }
}
