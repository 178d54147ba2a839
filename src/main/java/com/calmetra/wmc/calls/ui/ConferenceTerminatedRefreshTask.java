package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * The conference ended while a call goes on: the participants go away and the screen shows that call.
 */
class ConferenceTerminatedRefreshTask extends FragmentSafeRunnable {
    final CallFragment controller;

    ConferenceTerminatedRefreshTask(CallFragment controller, BaseFragment fragment) {
        super(fragment);
        this.controller = controller;
    }

    @Override
    public void runOnFragment() {
        controller.removeConferenceParticipantsFragment();
        controller.setFullscreen(false);
        controller.setUIComponents();
        controller.updateEnrichedCallView();
        controller.setViewClickListener();
    }
}
