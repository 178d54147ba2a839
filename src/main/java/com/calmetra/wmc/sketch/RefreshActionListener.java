/*
 * Sketch action that asks the fragment's capture helper to refresh each time it fires.
 */
package com.calmetra.wmc.sketch;

class RefreshActionListener implements SketchActionListener {
  final SketchFragment fragment;

  RefreshActionListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAction() {
    fragment.captureHelper.refresh();
  }
}
