package com.calmetra.wmc.chats.grid.ui;

import java.util.List;

import unnamed.StringListCallback;

/**
 * Listener for receiving further pages of gifs.
 *
 */
class GifsSearchListener implements StringListCallback {

  final ChatGridView gridView;

  GifsSearchListener(final ChatGridView view) {
    this.gridView = view;
  }

  @Override
  public void onResult(List<String> result) {
    // A null or empty page ends paging by removing the load-more entry; this call is posted too.
    if (result != null && !result.isEmpty()) {
      gridView.post(new RefreshGifsTask(this, result));
    } else {
      gridView.post(() -> {
        if (gridView.gifsAdapter != null) {
          gridView.gifsAdapter.removeLoadMore();
        }
      });
    }
  }
}
