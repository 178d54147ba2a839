/*
 * Runnable posted with a delay after a view takes focus, which then opens the soft keyboard for
 * that view.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

import unnamed.SoftKeyboardUtils;

class ShowKeyboardRunnable implements Runnable {
  final TextBalloonPlacer owner;

  final View view;

  ShowKeyboardRunnable(TextBalloonPlacer textBalloonPlacer, View view) {
    owner = textBalloonPlacer;
    this.view = view;
  }

  @Override
  public void run() {
    SoftKeyboardUtils.showKeyboard(view);
  }
}
