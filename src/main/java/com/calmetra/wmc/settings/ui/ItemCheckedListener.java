/*
 * Relays a toggle's checked-state change to the item's presenter. The presenter receives the
 * adapter's fragment, the adapter, the toggle item and the new checked value.
 */
package com.calmetra.wmc.settings.ui;

import android.widget.CompoundButton;

import unnamed.ToggleSettingAction;

class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsListAdapter adapter;
    final ToggleSettingAction item;

    ItemCheckedListener(SettingsListAdapter adapter, ToggleSettingAction item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        item.getPresenter()
            .dispatchStateChanged(adapter.fragment, adapter, item, isChecked);
    }
}
