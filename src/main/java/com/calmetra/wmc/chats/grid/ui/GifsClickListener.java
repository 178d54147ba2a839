/*
 * Click handler for the gifs mode button; it switches the panel to mode 2 without forcing a
 * rebuild.
 */
package com.calmetra.wmc.chats.grid.ui;

import android.view.View;

/**
 * Gifs click listener.
 *
 */
class GifsClickListener implements View.OnClickListener {

  final ChatGridView gridView;

  GifsClickListener(final ChatGridView gridView) {
    this.gridView = gridView;
  }

  @Override
  public void onClick(View view) {
    gridView.setGridViewTypeUiComponents(2);
  }
}
