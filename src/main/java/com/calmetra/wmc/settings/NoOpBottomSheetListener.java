/*
 * A click binder held by a caller ID item factory: bindContent does nothing, so any row using this
 * binder ignores clicks.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import unnamed.TextStyle;

class NoOpBottomSheetListener extends TextStyle.ItemBinder {

    final CallerIdItemFactory owner;

    NoOpBottomSheetListener(CallerIdItemFactory owner) {
        this.owner = owner;
    }

    @Override
    public void bindContent(androidx.fragment.app.Fragment from, BaseAdapter adapter, TextStyle model) {
        // This is a no operation
    }
}
