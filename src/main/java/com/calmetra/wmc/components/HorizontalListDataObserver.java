/*
 * Forwards adapter data events to the list view: a change flags the data as changed, while an
 * invalidation resets the view; both clear the pressed state and request a redraw and layout.
 */
package com.calmetra.wmc.components;

import android.database.DataSetObserver;

/**
 * Simple horizontal list data observer
 */
class HorizontalListDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public void onChanged() {
        listView.dataChanged = true;
        listView.dataStateNotified = false;
        listView.clearPressedState();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.dataStateNotified = false;
        listView.clearPressedState();
        // Unlike onChanged, dataChanged is not set here; reset is called instead.
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
