/*
 * FragmentSafeRunnable that leaves fullscreen, then rebuilds the call UI, the enriched call view
 * and the view click listener on the CallFragment, in that order.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CallResetTask extends FragmentSafeRunnable {

  final CallFragment controller;

  CallResetTask(CallFragment controller, BaseFragment fragment) {
    super(fragment);
    this.controller = controller;
  }

  @Override
  public void runOnFragment() {
    controller.setFullscreen(false);
    controller.setUIComponents();
    controller.updateEnrichedCallView();
    controller.setViewClickListener();
  }
}
