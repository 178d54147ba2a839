/*
 * FragmentSafeRunnable that does nothing while controls are hidden. Otherwise it rebuilds the UI
 * if the current call URI still matches the foreground call, or slides the controls out if not. It
 * then re-adds the participant, content-share and ongoing-control fragments and refreshes the
 * enriched view and click listener.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CallViewRefresher extends FragmentSafeRunnable {

  final CallFragment controller;

  CallViewRefresher(CallFragment controller, BaseFragment fragment) {
    super(fragment);
    this.controller = controller;
  }

  @Override
  public void runOnFragment() {
    if (controller.controlsHidden) {
      return;
    }
    if (controller.currentCallUri != null
        && controller.currentCallUri.equals(controller.presenter.getForegroundCallUri())) {
      controller.setUIComponents();
    } else {
      controller.slideControlsOut();
    }
    controller.addConferenceParticipantsFragment();
    controller.addContentShareFragment();
    controller.addOngoingControlFragment();
    controller.updateEnrichedCallView();
    controller.setViewClickListener();
  }
}
