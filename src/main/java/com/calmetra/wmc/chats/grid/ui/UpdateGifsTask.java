/*
 * Applies loaded sticker sections on the view's queue. It creates the sticker pager adapter if
 * none exists yet, then stores the sections and categories. If stickers are showing, a forced
 * setGridType rebuilds them at once.
 */
package com.calmetra.wmc.chats.grid.ui;

import java.util.List;

import unnamed.StickerPagerAdapter;

/**
 * Updates the sticker sections and categories.
 *
 */
class UpdateGifsTask implements Runnable {

  final ChatGridView gridView;
  final List gifs;
  final List categories;

  UpdateGifsTask(final ChatGridView gridView,
                 final List gifs,
                 final List categories) {
    this.gridView = gridView;
    this.gifs = gifs;
    this.categories = categories;
  }

  @Override
  public void run() {
    if (gridView.stickersAdapter == null) {
      gridView.stickersAdapter = new StickerPagerAdapter(gridView,
          gridView.getOnScrollListener());
    }

    gridView.stickersAdapter.setSections(gifs);
    gridView.categories = categories;
    // Clearing both flags lets the next stickers display rebuild with the new categories and
    // allows requestStickerUpdate to send again.
    gridView.stickersInitialized = false;
    gridView.gifsLoading = false;

    // 1 = stickers
    if (gridView.gridType == 1) {
      gridView.setGridType(gridView.gridType, true);
    }
  }
}
