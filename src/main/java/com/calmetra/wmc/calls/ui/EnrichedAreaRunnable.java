/*
 * Runnable that rebuilds the overlay's enriched call area; it is posted when a call composer event
 * arrives.
 */
package com.calmetra.wmc.calls.ui;

class EnrichedAreaRunnable implements Runnable {

  final CallCsOverlayView view;

  EnrichedAreaRunnable(CallCsOverlayView view) {
    this.view = view;
  }

  @Override
  public void run() {
    view.showEnrichedCallArea();
  }
}
