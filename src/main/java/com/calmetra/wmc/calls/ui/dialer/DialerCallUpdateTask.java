package com.calmetra.wmc.calls.ui.dialer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Clears the dialed number and refreshes the call buttons once the fragment is ready.
 */
class DialerCallUpdateTask extends FragmentSafeRunnable {

    final DialerAccountListener owner;

    DialerCallUpdateTask(DialerAccountListener owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.dialerFragment.disableCallButtons();
        // The owner's enabled flag is read when the task runs, not when it is created.
        owner.dialerFragment.clearNumber(owner.enabled);
        owner.dialerFragment.updateButtonsState();
    }
}
