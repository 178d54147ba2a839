/*
 * Sets how many grid columns each adapter item spans: items of type 13 or 14 take a whole row,
 * using the layout manager's current span count, and every other item takes one cell.
 */
package com.calmetra.wmc.mediaexchange.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import unnamed.HistoryItem;

class MediaSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final MediaExchangeFragment fragment;
    MediaSpanSizeLookup(MediaExchangeFragment fragment) { this.fragment = fragment; }

    @Override
    public int getSpanSize(int position) {
        HistoryItem item = fragment.mAdapter.getItem(position);
        if (item.getType() == 13 || item.getType() == 14) return fragment.mGridList
                .getGridLayoutManager().getSpanCount();
        return 1;
    }
}
