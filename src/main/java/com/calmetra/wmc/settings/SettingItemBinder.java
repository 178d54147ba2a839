/*
 * A keyed settings row that keeps a SettingsInitializer reference and refreshes by calling
 * notifyDataSetChanged on the given adapter.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class SettingItemBinder extends KeyedSettingRow
{
    final SettingsInitializer initializer;

    SettingItemBinder(SettingsInitializer initializer, String key)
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
