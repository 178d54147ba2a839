/*
 * A keyed row whose refresh only calls notifyDataSetChanged on the adapter it is given, so the
 * list draws again.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class MessageRefreshSetting extends KeyedSettingRow {

    final SettingsInitializer owner;

    MessageRefreshSetting(SettingsInitializer owner, String key) {
        super(key);
        this.owner = owner;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
