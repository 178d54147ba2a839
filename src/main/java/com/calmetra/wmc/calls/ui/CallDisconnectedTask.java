package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * A call ended while another call or conference goes on: the screen shows the one that remains.
 */
class CallDisconnectedTask extends FragmentSafeRunnable {
    final CallFragment controller;

    CallDisconnectedTask(CallFragment controller, BaseFragment fragment) {
        super(fragment);
        this.controller = controller;
    }

    @Override
    public void runOnFragment() {
        controller.setFullscreen(false);
        controller.setUIComponents();
        controller.updateEnrichedCallView();
        controller.setViewClickListener();
    }
}
