package com.calmetra.wmc.sketch;

import android.view.View;

class HideShowClickListener implements View.OnClickListener {
  final SketchFragment fragment;

  HideShowClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // The effects panel hides and the brush toolbox returns.
    fragment.brushEffectsContainer.setVisibility(View.GONE);
    fragment.brushesToolbox.setVisibility(View.VISIBLE);
  }
}
