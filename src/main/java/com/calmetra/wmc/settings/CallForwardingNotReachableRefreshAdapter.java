/*
 * A keyed setting row whose refresh calls notifyDataSetChanged on the given adapter, so the whole
 * list is redrawn. The key goes to KeyedSettingRow.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

class CallForwardingNotReachableRefreshAdapter extends KeyedSettingRow {
    final SettingsInitializer settings;

    CallForwardingNotReachableRefreshAdapter(SettingsInitializer settings, String key) {
        super(key);
        this.settings = settings;
    }

    @Override
    public void refresh(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }
}
