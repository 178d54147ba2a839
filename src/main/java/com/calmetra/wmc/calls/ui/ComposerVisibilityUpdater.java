/*
 * FragmentSafeRunnable that calls updateAllButtons on the ongoing-call control fragment, but only
 * while a video call is available or a conference is active; otherwise nothing changes.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ComposerVisibilityUpdater extends FragmentSafeRunnable {

  final OngoingCallControlFragment controller;

  ComposerVisibilityUpdater(OngoingCallControlFragment controller, BaseFragment parent) {
    super(parent);
    this.controller = controller;
  }

  @Override
  public void runOnFragment() {
    if (controller.callsController.isVideoCallAvailable() || controller.callsController
        .hasActiveConference()) {
      controller.updateAllButtons();
    }
  }
}
