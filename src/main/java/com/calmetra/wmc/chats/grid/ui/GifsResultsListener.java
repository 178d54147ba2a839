/*
 * Receives the first page of a gif search and posts ShowGifResultsTask, so the list is replaced on
 * the view's message queue.
 */
package com.calmetra.wmc.chats.grid.ui;

import java.util.List;

import unnamed.StringListCallback;

/**
 * Listener for receiving the first page of gifs.
 *
 */
class GifsResultsListener implements StringListCallback {

  final ChatGridView gridView;

  GifsResultsListener(final ChatGridView view) {
    this.gridView = view;
  }

  @Override
  public void onResult(List<String> result) {
    gridView.post(new ShowGifResultsTask(this, result));
  }
}
