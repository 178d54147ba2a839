/*
 * Rebuilds the fragment's sketch view whenever the watched view reports a new size; the width and
 * height are not used.
 */
package com.calmetra.wmc.sketch;

import unnamed.SizeChangeListener;

class SketchSizeChangeListener implements SizeChangeListener {
  final SketchFragment fragment;

  SketchSizeChangeListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSizeChanged(int w, int h) {
    fragment.setupSketchView();
  }
}
