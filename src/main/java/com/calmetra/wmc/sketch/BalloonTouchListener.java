/*
 * Commits an in-progress text balloon on the first touch of the drawing surface: it hides the
 * keyboard, removes the edit field and hands the field's text and the balloon style to the toolbox
 * to add as a balloon.
 */
package com.calmetra.wmc.sketch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.calmetra.wmc.components.LimitedEditText;

import unnamed.SoftKeyboardUtils;

class BalloonTouchListener implements View.OnTouchListener {
  final TextBalloonPlacer owner;

  final View view;

  final LimitedEditText editText;

  final RelativeLayout layout;

  final int balloonStyle;

  BalloonTouchListener(TextBalloonPlacer textBalloonPlacer, View v,
                       LimitedEditText editText, RelativeLayout relativeLayout, int style) {
    owner = textBalloonPlacer;
    view = v;
    this.editText = editText;
    layout = relativeLayout;
    balloonStyle = style;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    // The shared touch controller is restored first, so later touches draw normally rather than
    // committing again.
    this.view.setOnTouchListener(owner.fragment.touchController);
    owner.fragment.controller.setSaved(false);
    SoftKeyboardUtils.hideKeyboardFor(editText);
    layout.removeView(editText);
    String text = owner.fragment.toolboxController.getEditedText(editText, owner.fragment.assetLoader);
    owner.fragment.toolboxController.addTextBalloon(text, balloonStyle, owner.fragment.assetLoader, editText);
    // These three fields carried the pending balloon's view id, style and text to
    // TextBalloonPlacer; -1 and null clear them.
    owner.fragment.controller.setBrushSize(-1);
    owner.fragment.controller.setLayerCount(-1);
    owner.fragment.controller.setExportPath(null);
    return true;
  }
}
