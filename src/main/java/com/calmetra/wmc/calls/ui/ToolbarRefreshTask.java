/*
 * FragmentSafeRunnable whose only work is asking the CallFragment to update its control containers
 * when the task runs.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ToolbarRefreshTask extends FragmentSafeRunnable {

  final CallFragment controller;

  ToolbarRefreshTask(CallFragment controller, BaseFragment fragment) {
    super(fragment);
    this.controller = controller;
  }

  @Override
  public void runOnFragment() {
    controller.updateControlContainers();
  }
}
