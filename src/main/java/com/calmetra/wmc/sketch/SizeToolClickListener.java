/*
 * Marks only the pen button selected, sets paint mode 2, turns editable mode off and sizes the
 * stroke the same way as the eraser tool.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

class SizeToolClickListener implements View.OnClickListener {
  final SketchFragment fragment;

  SizeToolClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.controller.setEditable(false);
    fragment.brushChooseButton.setSelected(false);
    fragment.eraserButton.setSelected(false);
    fragment.penButton.setSelected(true);
    fragment.controller.getPaintSettings().setMode(2);
    // Seek bar progress 0 still yields STROKE_MIN_WIDTH, and the stamp size is that width times
    // stampMultiplier.
    fragment.controller.getPaintSettings().setStampSize((fragment.strokeWidthSeekBar.getProgress() + SketchConstants.STROKE_MIN_WIDTH) * fragment.stampMultiplier);
    fragment.controller.getPaintSettings().setStrokeWidth((float) (fragment.strokeWidthSeekBar.getProgress() + SketchConstants.STROKE_MIN_WIDTH));
  }
}
