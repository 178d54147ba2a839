/*
 * Posted on a connectivity change. When the network is available and gifs are showing, it clears
 * gifsInitialized and forces setGridType to search the first gif page again.
 */
package com.calmetra.wmc.chats.grid.ui;

/**
 * Deferred reload task.
 *
 */
class DeferredReloadTask implements Runnable {

  final ChatGridView gridView;
  final boolean reload;

  DeferredReloadTask(final ChatGridView gridView,
                     final boolean reload) {
    this.gridView = gridView;
    this.reload = reload;
  }

  @Override
  public void run() {
    // 2 = gifs
    if (reload && gridView.gridType == 2) {
      gridView.gifsInitialized = false;
      gridView.setGridType(gridView.gridType, true);
    }
  }
}
