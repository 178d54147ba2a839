/*
 * Click handler that drops any sticker selection, opens the backgrounds panel and switches the
 * sketch controller into editable mode.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

class BackgroundsClickListener implements View.OnClickListener {
  final SketchFragment fragment;

  BackgroundsClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.stickerLayer.clearSelection();
    fragment.showTool(SketchConstants.PanelTab.BACKGROUNDS);
    fragment.controller.setEditable(true);
  }
}
