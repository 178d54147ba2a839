/*
 * When an animation ends, clears the CallFragment's controlsHidden flag, so refresh tasks that
 * return early on it, such as CallViewRefresher, work again.
 */
package com.calmetra.wmc.calls.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatingFlagResetListener extends AnimatorListenerAdapter {

  final CallFragment controller;

  AnimatingFlagResetListener(CallFragment controller) {
    this.controller = controller;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    controller.controlsHidden = false;
  }
}
