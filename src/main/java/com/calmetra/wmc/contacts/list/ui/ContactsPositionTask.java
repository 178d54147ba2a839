/*
 * Sends change notifications to the adapter for positions collected in a sorted map, running
 * through the owning fragment.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.Map;
import java.util.TreeMap;

class ContactsPositionTask extends FragmentSafeRunnable {
    final ContactsRecyclerAdapter outer;
    final TreeMap positionMap;

    ContactsPositionTask(ContactsRecyclerAdapter outer, BaseFragment ownerFragment, TreeMap map) {
        super(ownerFragment);
        this.outer = outer;
        this.positionMap = map;
    }

    @Override
    public void runOnFragment() {
        // A TreeMap iterates in ascending key order, so lower positions are notified first.
        for (Object obj : positionMap.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            // When the key equals the value the entry marks one position, e.g. 5→5 notifies item
            // 5; otherwise the key is the start and the value is the second argument of the range
            // call, e.g. 3→7.
            if (entry.getKey().equals(entry.getValue())) {
                outer.safeNotifyItemChanged((Integer) entry.getKey());
            } else {
                outer.safeNotifyItemRangeChanged((Integer) entry.getKey(), (Integer) entry.getValue());
            }
        }
    }
}
