package com.calmetra.wmc.sketch;

import android.view.View;

class SwapViewClickListener implements View.OnClickListener {
  final SketchFragment fragment;

  SwapViewClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // 8 is View.GONE and 0 is View.VISIBLE; this undoes PanelItemClickListener's swap and shows
    // the categories again.
    fragment.stickerObjectsContainer.setVisibility(View.GONE);
    fragment.stickersContainer.setVisibility(View.VISIBLE);
  }
}
