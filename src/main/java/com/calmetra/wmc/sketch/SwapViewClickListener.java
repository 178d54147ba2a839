/*
 * Click handler that, on any click, hides the fragment's sticker objects container and makes its
 * stickers container visible again.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

class SwapViewClickListener implements View.OnClickListener {
  final SketchFragment fragment;

  SwapViewClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // This undoes PanelItemClickListener's swap and shows
    // the categories again.
    fragment.stickerObjectsContainer.setVisibility(View.GONE);
    fragment.stickersContainer.setVisibility(View.VISIBLE);
  }
}
