/*
 * FragmentSafeRunnable that refreshes the speaker button and then the speaker icon on the
 * ongoing-call control fragment.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ControlsRefreshTask extends FragmentSafeRunnable {

  final OngoingCallControlFragment controller;

  ControlsRefreshTask(OngoingCallControlFragment controller, BaseFragment parent) {
    super(parent);
    this.controller = controller;
  }

  @Override
  public void runOnFragment() {
    controller.updateSpeakerButton();
    controller.updateSpeakerIcon();
  }
}
