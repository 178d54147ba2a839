/*
 * Swaps the brushes toolbox for the color picker through the toolbox controller's visibility
 * helper, so only one of the two panels shows.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

class ViewSwitchClickListener implements View.OnClickListener {
  final SketchFragment fragment;

  ViewSwitchClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.toolboxController.setViewVisibility(fragment.brushesToolbox, View.GONE);
    fragment.toolboxController.setViewVisibility(fragment.colorPickerView, View.VISIBLE);
  }
}
