/*
 * FragmentSafeRunnable that sets the mute state from the captured flag, then notifies the parent
 * fragment and refreshes the hide-video button, both after the mute change.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ControlStateUpdater extends FragmentSafeRunnable {

  final OngoingCallControlFragment controller;
  final boolean active;

  ControlStateUpdater(OngoingCallControlFragment controller, BaseFragment parent, boolean active) {
    super(parent);
    this.controller = controller;
    this.active = active;
  }

  @Override
  public void runOnFragment() {
    controller.callsController.setMuted(active);
    controller.notifyParentFragment();
    controller.updateHideVideoButton();
  }
}
