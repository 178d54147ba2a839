/*
 * Click handler for the emoticons mode button; it switches the panel to mode 0 through the
 * non-forced grid type setter.
 */
package com.calmetra.wmc.chats.grid.ui;

import android.view.View;

/**
 * Emoticons click listener.
 *
 */
class EmoticonsClickListener implements View.OnClickListener {

  final ChatGridView gridView;

  EmoticonsClickListener(final ChatGridView gridView) {
    this.gridView = gridView;
  }

  @Override
  public void onClick(View view) {
    gridView.setGridViewTypeUiComponents(0);
  }
}
