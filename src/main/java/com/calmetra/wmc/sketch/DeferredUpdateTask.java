/*
 * Task that, when its FragmentSafeRunnable base runs it, rebuilds the fragment's effects list by
 * calling setupEffectsList.
 */
package com.calmetra.wmc.sketch;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DeferredUpdateTask extends FragmentSafeRunnable {
  final SketchFragment fragment;

  DeferredUpdateTask(SketchFragment fragment, BaseFragment baseFragment) {
    super(baseFragment);
    this.fragment = fragment;
  }

  @Override
  public void runOnFragment() {
    fragment.setupEffectsList();
  }
}
