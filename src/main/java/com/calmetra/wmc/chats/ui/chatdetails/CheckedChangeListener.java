/*
 * Sends each toggle change to the item's behaviour through bindTo, passing the adapter's current
 * fragment, the adapter, the item and the new checked state.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import android.widget.CompoundButton;

import unnamed.ClickableOption;

/**
 * Listener for handling the change of a toggle.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsAdapter adapter;
    private final ClickableOption item;

    CheckedChangeListener(SettingsAdapter adapter, ClickableOption item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The fragment is read from the adapter when the event fires, not when the listener is
        // built.
        item.createBehavior().bindTo(adapter.fragment, adapter, item, isChecked);
    }
}
