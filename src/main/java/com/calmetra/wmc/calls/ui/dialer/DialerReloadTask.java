/*
 * Task that recomputes the dialer's button state. When reset is true, it also clears the entered
 * number and closes the dialer.
 */
package com.calmetra.wmc.calls.ui.dialer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DialerReloadTask extends FragmentSafeRunnable {

    final DialerFragment fragment;
    final boolean reset;

    DialerReloadTask(DialerFragment fragment, BaseFragment dialerFragment, boolean reset) {
        super(dialerFragment);
        this.fragment = fragment;
        this.reset = reset;
    }

    @Override
    public void runOnFragment() {
        // The button state is updated even when no reset was requested.
        fragment.updateButtonsState();
        if (reset) {
            fragment.clearNumber(true);
            fragment.closeDialer();
        }
    }
}
