/*
 * A keyed row that refreshes by telling the passed adapter its data set changed, which makes the
 * list redraw.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class GroupRefreshSetting extends KeyedSettingRow {

    final SettingsInitializer owner;

    GroupRefreshSetting(SettingsInitializer owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
