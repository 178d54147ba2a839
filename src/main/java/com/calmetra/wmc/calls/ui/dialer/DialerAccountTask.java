package com.calmetra.wmc.calls.ui.dialer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Once the blocked contact was unblocked, places the call again with the listener's enriched
 * flag.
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
        listener.fragment.doCallClickAction(listener.enabled);
    }
}
