/*
 * Runnable that redraws the overlay's caller name and number; it is posted on contact-state
 * refresh.
 */
package com.calmetra.wmc.calls.ui;

class CallerInfoUpdateRunnable implements Runnable {

  final CallCsOverlayView view;

  CallerInfoUpdateRunnable(CallCsOverlayView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.updateCallerInfo();
  }
}
