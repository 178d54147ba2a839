/*
 * FragmentSafeRunnable that applies the captured enabled value to the selected call's video
 * setting, then refreshes the speaker button after that change, on the ongoing-call control
 * fragment.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ComposerToggleUpdater extends FragmentSafeRunnable {

  final OngoingCallControlFragment controller;
  final boolean enabled;

  ComposerToggleUpdater(OngoingCallControlFragment controller, BaseFragment parent, boolean enabled) {
    super(parent);
    this.controller = controller;
    this.enabled = enabled;
  }

  @Override
  public void runOnFragment() {
    controller.callsController.setSelectedVideo(enabled);
    controller.updateSpeakerButton();
  }
}
