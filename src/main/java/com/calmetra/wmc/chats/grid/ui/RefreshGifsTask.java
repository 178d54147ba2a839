/*
 * Applies a later gif page on the view's queue. Without an adapter it builds one from the page;
 * otherwise it removes the load-more item first, so that item is not left in the middle of the
 * list, and then appends the new items.
 */
package com.calmetra.wmc.chats.grid.ui;

import java.util.List;

import unnamed.ItemListFactory;

import com.calmetra.wmc.chats.grid.gifs.ui.GifAdapter;

/**
 * Refresh gifs task.
 *
 */
class RefreshGifsTask implements Runnable {

  final GifsSearchListener listener;
  final List gifs;

  RefreshGifsTask(final GifsSearchListener listener,
                  final List gifs) {
    this.listener = listener;
    this.gifs = gifs;
  }

  @Override
  public void run() {
    if (listener.gridView.gifsAdapter == null) {
      listener.gridView.gifsAdapter =
          new GifAdapter(ItemListFactory.buildItems(gifs,
              listener.gridView), listener.gridView);
    } else {
      listener.gridView.gifsAdapter.removeLoadMore();
      listener.gridView.gifsAdapter.appendItems(
          ItemListFactory.buildItems(gifs, listener.gridView));
    }
  }
}
