/*
 * Forwards a row click to the row's presenter, passing the adapter's fragment, the adapter, the
 * item and the clicked view. The item must be a TextStyle, or the cast throws.
 */
package com.calmetra.wmc.settings.ui;

import android.view.View;

import unnamed.SettingItem;
import unnamed.TextStyle;

class ItemActionListener implements View.OnClickListener {

    final SettingsListAdapter adapter;
    final SettingItem item;

    ItemActionListener(SettingsListAdapter adapter, SettingItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ((TextStyle) item)
            .getPresenter()
            .bind(adapter.fragment, adapter, (TextStyle) item, v);
    }
}
