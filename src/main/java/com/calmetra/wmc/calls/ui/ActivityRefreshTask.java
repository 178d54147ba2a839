package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.BottomSheetUtils;

/**
 * Resets the call screen controls when the activity refreshes.
 */
class ActivityRefreshTask extends FragmentSafeRunnable {

  final CallFragment controller;

  ActivityRefreshTask(CallFragment controller, BaseFragment fragment) {
    super(fragment);
    this.controller = controller;
  }

  @Override
  public void runOnFragment() {
    // Without a view there is nothing to reset.
    if (controller.getView() == null) {
      return;
    }
    // The controls are marked not visible before the tabs fade in.
    controller.controlsVisible = false;
    // Reset buttons states
    controller.fadeInTabs();

    // Force speaker icon on button when a call is active
    if (!controller.presenter.hasPendingCallOrConference() && !controller.controlsHidden) {
      // Skipped while a call or conference is pending, or while the controls are hidden.
      controller.setVideoCallUiComponents();
    }

    // Dismiss bottom sheet layout if it is visible
    BottomSheetUtils.dismissBottomSheet(controller.getActivity());
  }
}
