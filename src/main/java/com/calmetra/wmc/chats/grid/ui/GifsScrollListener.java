/*
 * Scroll listener shared by the grid's lists. It slides the bottom bar in when a list reaches its
 * end and hides it when the list returns to the start.
 */
package com.calmetra.wmc.chats.grid.ui;

import com.calmetra.wmc.components.recyclerview.EndlessScrollListener;

/**
 * Gif scroll listener.
 *
 */
class GifsScrollListener extends EndlessScrollListener {

  final ChatGridView gridView;

  GifsScrollListener(final ChatGridView gridView) {
    this.gridView = gridView;
  }

  @Override
  public void onReachedEnd() {
    gridView.showBottomBar();
  }

  @Override
  public void onReachedStart() {
    gridView.hideBottomBar();
  }
}
