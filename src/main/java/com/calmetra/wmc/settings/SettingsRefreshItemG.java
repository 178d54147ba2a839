/*
 * A keyed setting row, named by the constructor argument, whose refresh makes the given adapter
 * redraw every row.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class SettingsRefreshItemG extends KeyedSettingRow
{
    final SettingsInitializer owner;

    SettingsRefreshItemG(SettingsInitializer owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void refresh(BaseAdapter adapter)
    {
        adapter.notifyDataSetChanged();
    }
}
