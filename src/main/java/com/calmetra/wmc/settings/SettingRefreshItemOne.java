package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

/**
 * This refresh item notifies the adapter that the keyed setting has changed.
 */
class SettingRefreshItemOne extends KeyedSettingRow
{
    final SettingsInitializer settings;

    SettingRefreshItemOne(SettingsInitializer settings, String key)
    {
        super(key);
        this.settings = settings;
    }

    /**
     * Refreshes every row, not only the row with this key.
     */
    @Override
    public void refresh(BaseAdapter adapter)
    {
        adapter.notifyDataSetChanged();
    }
}
