package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * A new call failed while another call or conference goes on: the screen shows the call that remains.
 */
class MakeCallFailedTask extends FragmentSafeRunnable {
    final CallFragment controller;

    MakeCallFailedTask(CallFragment controller, BaseFragment fragment) {
        super(fragment);
        this.controller = controller;
    }

    @Override
    public void runOnFragment() {
        controller.setFullscreen(false);
        controller.setUIComponents();
        controller.updateEnrichedCallView();
    }
}
