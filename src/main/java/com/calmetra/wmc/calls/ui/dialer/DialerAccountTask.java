package com.calmetra.wmc.calls.ui.dialer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Applies the listener's enabled flag to its fragment through the static
 * DialerFragment.setAccountEnabled.
 */
class DialerAccountTask extends FragmentSafeRunnable {

    final DialerStateListener listener;

    DialerAccountTask(DialerStateListener listener, BaseFragment dialerFragment) {
        super(dialerFragment);
        this.listener = listener;
    }

    @Override
    public void runOnFragment() {
        // Uses the listener's fragment and flag, not the BaseFragment handed to super.
        DialerFragment.setAccountEnabled(listener.fragment, listener.enabled);
    }
}
