/*
 * When run, calls updateUIComponents on the ingoing call control fragment captured at
 * construction, so that refresh happens whenever this runnable is executed rather than at
 * creation.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ShowRejectPanelTask extends FragmentSafeRunnable {

    final IngoingCallControlFragment owner;

    ShowRejectPanelTask(IngoingCallControlFragment ingoingcallcontrolfragment,
                        BaseFragment basefragment) {
        super(basefragment);
        owner = ingoingcallcontrolfragment;
    }

    @Override
    public void runOnFragment() {
        owner.updateUIComponents();
    }
}
