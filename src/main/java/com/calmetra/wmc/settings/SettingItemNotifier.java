/*
 * A keyed settings row holding a SettingsInitializer; refreshing it notifies the adapter, so every
 * visible row is rebound.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class SettingItemNotifier extends KeyedSettingRow
{
    final SettingsInitializer initializer;

    SettingItemNotifier(SettingsInitializer initializer, String key)
    {
        super(key);
        this.initializer = initializer;
    }

    @Override
    public void refresh(BaseAdapter adapter)
    {
        adapter.notifyDataSetChanged();
    }
}
