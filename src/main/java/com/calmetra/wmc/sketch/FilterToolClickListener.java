/*
 * Switches painting to mode 5, marks only the brush-choose button selected, turns editable mode
 * off and swaps the filters panel for the brush effects list.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

class FilterToolClickListener implements View.OnClickListener {
  final SketchFragment fragment;

  FilterToolClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.controller.setEditable(false);
    fragment.controller.getPaintSettings().setMode(5);
    // With an effect id of 0, the first effect in the adapter is applied and marked selected, so
    // mode 5 always starts with an effect.
    if(fragment.controller.getPaintSettings().getEffectId() == 0) {
      fragment.controller.getPaintSettings().setEffect(fragment.effectsAdapter.getItem(0));
      fragment.effectsAdapter.setSelectedPosition(0);
    }
    fragment.brushChooseButton.setSelected(true);
    fragment.eraserButton.setSelected(false);
    fragment.penButton.setSelected(false);

    fragment.toolboxController.setViewVisibility(fragment.filtersContainer, View.GONE);
    fragment.toolboxController.setViewVisibility(fragment.brushEffectsContainer, View.VISIBLE);
  }
}
