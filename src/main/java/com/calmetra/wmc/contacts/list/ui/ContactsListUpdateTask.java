/*
 * Applies an already built item list and section index map to the adapter, then refreshes it,
 * running through the owning fragment.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.HashMap;
import java.util.List;

class ContactsListUpdateTask extends FragmentSafeRunnable {
    final ContactsRecyclerAdapter outer;
    final List contacts;
    final HashMap indexMap;

    ContactsListUpdateTask(ContactsRecyclerAdapter outer, BaseFragment ownerFragment, List list, HashMap map) {
        super(ownerFragment);
        this.outer = outer;
        this.contacts = list;
        this.indexMap = map;
    }

    @Override
    public void runOnFragment() {
        // The list is swapped first so that setSectionMap and updateAdapter act on the new items.
        this.outer.items = this.contacts;
        this.outer.setSectionMap(this.indexMap);
        this.outer.updateAdapter();
    }
}
