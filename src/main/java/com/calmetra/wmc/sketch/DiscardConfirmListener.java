/*
 * Confirm action of the remove-all dialog: turns editable mode off, wipes the draw area, then
 * drops the controller's stored strokes, reaching all of them through the parent listener's
 * fragment.
 */
package com.calmetra.wmc.sketch;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class DiscardConfirmListener implements UiCallback {
  final RemoveAllClickListener parent;

  DiscardConfirmListener(RemoveAllClickListener clickListener) {
    parent = clickListener;
  }

  @Override
  public void handleUiEvent(BaseFragment baseFragment) {
    parent.fragment.controller.setEditable(false);
    parent.fragment.controller.getDrawArea().clear();
    parent.fragment.controller.clearStrokes();
  }
}
