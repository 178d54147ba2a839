/*
 * FragmentSafeRunnable that dismisses the ongoing-call bottom sheet when the selected call is held
 * or inactive, and leaves the sheet as it is otherwise.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ComposerRefreshTask extends FragmentSafeRunnable {

  final OngoingCallControlFragment controller;

  ComposerRefreshTask(OngoingCallControlFragment controller, BaseFragment parent) {
    super(parent);
    this.controller = controller;
  }

  @Override
  public void runOnFragment() {
    if (controller.callsController.isSelectedHeldOrInactive()) {
      controller.dismissBottomSheet();
    }
  }
}
