/*
 * Task that has the contacts list fragment recompute whether its no-contacts state is shown. The
 * fragment decides the result in updateNoContactsVisibility.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class FragmentRefreshTask extends FragmentSafeRunnable {
    final ContactsListFragment outer;

    FragmentRefreshTask(ContactsListFragment outer, BaseFragment ownerFragment) {
        super(ownerFragment);
        this.outer = outer;
    }

    @Override
    public void runOnFragment() {
        this.outer.updateNoContactsVisibility();
    }

}
