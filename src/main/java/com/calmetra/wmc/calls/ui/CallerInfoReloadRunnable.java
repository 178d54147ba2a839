/*
 * Runnable that redraws the overlay's caller name and number; it is posted when URIs change.
 */
package com.calmetra.wmc.calls.ui;

class CallerInfoReloadRunnable implements Runnable {

  final CallCsOverlayView view;

  CallerInfoReloadRunnable(CallCsOverlayView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.updateCallerInfo();
  }
}
