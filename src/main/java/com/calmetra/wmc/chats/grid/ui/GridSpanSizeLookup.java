/*
 * Sizes cells in the two-column gif grid: items of view type 1 span the whole row and all others
 * take one column. Every item takes one column while no adapter is set.
 */
package com.calmetra.wmc.chats.grid.ui;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Span size lookup.
 *
 */
class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

  final ShowGifResultsTask task;
  final GridLayoutManager manager;

  GridSpanSizeLookup(final ShowGifResultsTask task,
                     final GridLayoutManager manager) {
    this.task = task;
    this.manager = manager;
  }

  @Override
  public int getSpanSize(int position) {
    return task.listener.gridView.gifsAdapter != null
        && task.listener.gridView.gifsAdapter.getItemViewType(position) == 1 ?
        manager.getSpanCount() : 1;
  }
}
