/*
 * FragmentSafeRunnable that refreshes the CallFragment after a call change. It first removes the
 * shared sketch and map fragment, then refreshes the pending call when several calls or a
 * conference exist, and otherwise rebuilds the UI before connecting.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.Call;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CallStateUpdater extends FragmentSafeRunnable {

  final CallFragment controller;
  final Call call;

  CallStateUpdater(CallFragment controller, BaseFragment parent, Call call) {
    super(parent);
    this.controller = controller;
    this.call = call;
  }

  @Override
  public void runOnFragment() {
    // A null call counts as STATE_UNKNOWN; any state declared before STATE_CONNECTING in the enum
    // rebuilds the UI components.
    Call.State callState = (call != null) ? call.getState() : Call.State.STATE_UNKNOWN;
    controller.removeSharedSketchAndMapFragment();
    if (controller.presenter.hasMultipleCallsOrConferences() ||
        controller.presenter.hasActiveConference()) {
    controller.refreshNewPendingCall();
    } else if (callState.ordinal() < Call.State.STATE_CONNECTING.ordinal()) {
      controller.setUIComponents();
    }
    // The enriched view is refreshed for video calls whichever branch ran above.
    if (controller.presenter.isCurrentCallTypeVideo()) {
      controller.updateEnrichedCallView();
    }
  }
}
