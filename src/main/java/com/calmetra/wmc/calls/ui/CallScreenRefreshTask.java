/*
 * Runnable that, through the fragment-safe wrapper built from the given base fragment, tells the
 * call control screen to disable its UI components.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CallScreenRefreshTask extends FragmentSafeRunnable {

    final IngoingCallControlFragment screen;

    CallScreenRefreshTask(IngoingCallControlFragment screen, BaseFragment fragment) {
        super(fragment);
        this.screen = screen;
    }

    @Override
    public void runOnFragment() {
        screen.setUIComponentsDisabled();
    }
}
