/*
 * Task run through FragmentSafeRunnable with an owner fragment, whose runOnFragment asks the list
 * fragment's adapter to redraw the rows of contactsList that are currently on screen.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CapabilitiesApplyTask extends FragmentSafeRunnable {
    final ContactsListFragment outer;

    CapabilitiesApplyTask(ContactsListFragment outer, BaseFragment ownerFragment) {
        super(ownerFragment);
        this.outer = outer;
    }

    @Override
    public void runOnFragment() {
        // Either field may be unset, and in that case the redraw is skipped instead of
        // dereferencing null.
        if (outer.adapter != null && outer.contactsList != null) {
            outer.adapter.safeNotifyVisibleRangeChanged(outer.contactsList);
        }
    }
}
