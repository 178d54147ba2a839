/*
 * Applies a rebuilt contact list through the adapter reached from the cache callback. It stores
 * the items and section map, turns multi-select on, refreshes the adapter, then tells the
 * callback's done listener.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.HashMap;
import java.util.List;

class ContactsLoadedTask extends FragmentSafeRunnable {
    final ContactCacheCallback outer;
    final List contacts;
    final HashMap indexMap;

    ContactsLoadedTask(ContactCacheCallback outer, BaseFragment ownerFragment, List list, HashMap map) {
        super(ownerFragment);
        this.outer = outer;
        this.contacts = list;
        this.indexMap = map;
    }

    @Override
    public void runOnFragment() {
        this.outer.outer.items = this.contacts;
        this.outer.outer.setSectionMap(this.indexMap);
        this.outer.outer.multiSelect = true;
        // updateAdapter runs only after the items and section map are set, so the redraw uses the
        // new data.
        this.outer.outer.updateAdapter();
        // The done listener is optional, and when it is null no one is told that loading finished.
        if (this.outer.listener != null) {
            this.outer.listener.onDone();
        }
    }
}
