package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * The conference ended and nothing else keeps the screen: its participants and shared sketch or map go away.
 */
class ConferenceTerminatedTask extends FragmentSafeRunnable {
    final CallFragment controller;

    ConferenceTerminatedTask(CallFragment controller, BaseFragment fragment) {
        super(fragment);
        this.controller = controller;
    }

    @Override
    public void runOnFragment() {
        controller.removeConferenceParticipantsFragment();
        controller.removeSharedSketchAndMapFragment();
        controller.setFullscreen(false);
    }
}
