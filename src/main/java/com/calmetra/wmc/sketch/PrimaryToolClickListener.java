/*
 * Marks only the eraser button selected, sets paint mode 1, turns editable mode off and sizes the
 * stroke from the seek bar.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

class PrimaryToolClickListener implements View.OnClickListener {
  final SketchFragment fragment;

  PrimaryToolClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.controller.setEditable(false);
    fragment.brushChooseButton.setSelected(false);
    fragment.eraserButton.setSelected(true);
    fragment.penButton.setSelected(false);
    fragment.controller.getPaintSettings().setMode(1);
    // Width is seek bar progress plus STROKE_MIN_WIDTH, and the stamp is that times
    // stampMultiplier; e.g. progress 10, minimum 4 and multiplier 2 give width 14 and stamp 28.
    fragment.controller.getPaintSettings().setStampSize((fragment.strokeWidthSeekBar.getProgress() + SketchConstants.STROKE_MIN_WIDTH) * fragment.stampMultiplier);
    fragment.controller.getPaintSettings().setStrokeWidth((float) (fragment.strokeWidthSeekBar.getProgress() + SketchConstants.STROKE_MIN_WIDTH));
  }
}
