/*
 * Opens the text panel and switches the controller to editable mode, without clearing the sticker
 * selection as the other panel buttons do.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

class TextToolClickListener implements View.OnClickListener {
  final SketchFragment fragment;

  TextToolClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.showTool(SketchConstants.PanelTab.TEXT);
    fragment.controller.setEditable(true);
  }
}
