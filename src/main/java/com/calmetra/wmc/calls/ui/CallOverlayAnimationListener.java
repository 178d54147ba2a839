/*
 * When an animation ends, rebuilds the CallFragment's UI components, refreshes its enriched call
 * view and resets control translation, but only if the fragment is still usable then.
 */
package com.calmetra.wmc.calls.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CallOverlayAnimationListener extends AnimatorListenerAdapter {

  final CallFragment controller;

  CallOverlayAnimationListener(CallFragment controller) {
    this.controller = controller;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    if (controller.isFragmentUsable()) {
      controller.setUIComponents();
      controller.updateEnrichedCallView();
      controller.resetControlTranslation();
    }
  }
}
