/*
 * On click, asks the adapter to show a radio dialog for the row. The row item must be a Builder,
 * or the cast throws.
 */
package com.calmetra.wmc.settings.ui;

import android.view.View;

import unnamed.Builder;
import unnamed.SettingItem;

class ItemInfoClickListener implements View.OnClickListener {

    final SettingsListAdapter adapter;
    final SettingItem item;

    ItemInfoClickListener(SettingsListAdapter adapter, SettingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.showRadioDialog((Builder) item);
    }
}
