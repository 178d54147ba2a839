/*
 * On click, asks the adapter to show its dialog for the row. The row item must be a
 * ForwardSettingAction, or the cast throws.
 */
package com.calmetra.wmc.settings.ui;

import android.view.View;

import unnamed.ForwardSettingAction;
import unnamed.SettingItem;

class ItemDetailClickListener implements View.OnClickListener {

    final SettingsListAdapter adapter;
    final SettingItem item;

    ItemDetailClickListener(SettingsListAdapter adapter, SettingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.showDialogFor((ForwardSettingAction) item);
    }
}
