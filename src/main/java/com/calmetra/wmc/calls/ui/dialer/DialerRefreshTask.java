/*
 * Task that refreshes the dialer's call buttons on behalf of a DialerRefreshListener, reaching the
 * fragment through that owner.
 */
package com.calmetra.wmc.calls.ui.dialer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DialerRefreshTask extends FragmentSafeRunnable {

    final DialerRefreshListener owner;

    DialerRefreshTask(DialerRefreshListener owner, BaseFragment dialerFragment) {
        super(dialerFragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        // The buttons are disabled first, then the enriched call click runs, and
        // updateButtonsState sets their final state last.
        owner.fragment.disableCallButtons();
        owner.fragment.enrichedCallClick();
        owner.fragment.updateButtonsState();
    }
}
