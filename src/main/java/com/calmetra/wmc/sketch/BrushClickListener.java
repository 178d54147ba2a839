/*
 * Click handler that drops any sticker selection, opens the brush panel and turns the controller's
 * editable mode off.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

class BrushClickListener implements View.OnClickListener {
  final SketchFragment fragment;

  BrushClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.stickerLayer.clearSelection();
    fragment.showTool(SketchConstants.PanelTab.BRUSH);
    fragment.controller.setEditable(false);
  }
}
