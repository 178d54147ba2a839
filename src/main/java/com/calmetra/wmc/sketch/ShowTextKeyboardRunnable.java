/*
 * Delayed runnable that opens the soft keyboard for a newly added balloon edit field;
 * TextBalloonPlacer posts it 100 ms after requesting focus.
 */
package com.calmetra.wmc.sketch;

import com.calmetra.wmc.components.LimitedEditText;

import unnamed.SoftKeyboardUtils;

class ShowTextKeyboardRunnable implements Runnable {
  final TextBalloonPlacer owner;

  final LimitedEditText editText;

  ShowTextKeyboardRunnable(TextBalloonPlacer textBalloonPlacer, LimitedEditText editText) {
    owner = textBalloonPlacer;
    this.editText = editText;
  }

  @Override
  public void run() {
    SoftKeyboardUtils.showKeyboard(editText);
  }
}
