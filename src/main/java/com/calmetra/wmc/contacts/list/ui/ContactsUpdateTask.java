/*
 * Refreshes the adapter through the owning fragment without passing any new list or map.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ContactsUpdateTask extends FragmentSafeRunnable {
    final ContactsRecyclerAdapter outer;

    ContactsUpdateTask(ContactsRecyclerAdapter outer, BaseFragment ownerFragment) {
        super(ownerFragment);
        this.outer = outer;
    }

    @Override
    public void runOnFragment() {
        this.outer.updateAdapter();
    }

}
