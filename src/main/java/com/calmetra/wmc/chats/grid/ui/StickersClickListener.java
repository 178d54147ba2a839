/*
 * Click handler for the stickers mode button; it switches the panel to mode 1 without forcing a
 * rebuild.
 */
package com.calmetra.wmc.chats.grid.ui;

import android.view.View;

/**
 * Stickers click listener.
 *
 */
class StickersClickListener implements View.OnClickListener {

  final ChatGridView gridView;

  StickersClickListener(final ChatGridView gridView) {
    this.gridView = gridView;
  }

  @Override
  public void onClick(View view) {
    gridView.setGridViewTypeUiComponents(1);
  }
}
