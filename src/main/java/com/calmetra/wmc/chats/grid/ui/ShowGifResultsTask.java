/*
 * Applies the first page of a gif search on the view's queue. A non-empty page hides the empty
 * message and installs a fresh two-column grid manager whose span lookup lets full-row items fill
 * a row. It then builds the adapter or replaces its items; a null or empty page shows the empty
 * message instead.
 */
package com.calmetra.wmc.chats.grid.ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.calmetra.wmc.chats.grid.gifs.ui.GifAdapter;

import java.util.List;

import unnamed.ItemListFactory;

/**
 * Show gif results task.
 *
 */
class ShowGifResultsTask implements Runnable {

  final GifsResultsListener listener;
  final List results;

  ShowGifResultsTask(final GifsResultsListener listener,
                     final List results) {
    this.listener = listener;
    this.results = results;
  }

  @Override
  public void run() {
    if (results != null && !results.isEmpty()) {
      listener.gridView.setGifEmptyResults(false);

      final GridLayoutManager layoutManager =
          new GridLayoutManager(listener.gridView.gifsRecyclerView.getContext(), 2);
      layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this,
          layoutManager));

      listener.gridView.gifsRecyclerView.setLayoutManager(layoutManager);

      if (listener.gridView.gifsAdapter == null) {
        listener.gridView.gifsAdapter =
            new GifAdapter(ItemListFactory
                .buildItems(results, listener.gridView), listener.gridView);
      } else {
        listener.gridView.gifsAdapter.replaceItems(
            ItemListFactory.buildItems(results, listener.gridView));
      }
      // The adapter is set even when it already existed, which attaches a new adapter and rebinds
      // one whose items were replaced.
      listener.gridView.gifsRecyclerView.setAdapter(listener.gridView.gifsAdapter);
    } else {
      listener.gridView.setGifEmptyResults(true);
    }
  }
}
