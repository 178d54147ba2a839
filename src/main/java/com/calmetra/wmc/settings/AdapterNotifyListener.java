/*
 * A keyed settings row whose refresh asks the given adapter to redraw every visible row from its
 * current data.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class AdapterNotifyListener extends KeyedSettingRow
{
    final SettingsInitializer presenter;

    AdapterNotifyListener(SettingsInitializer presenter, String setting)
    {
        super(setting);
        this.presenter = presenter;
    }

    @Override
    public void refresh(BaseAdapter adapter)
    {
        adapter.notifyDataSetChanged();
    }
}
