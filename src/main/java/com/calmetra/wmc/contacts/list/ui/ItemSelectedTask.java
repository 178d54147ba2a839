/*
 * Holds a boxed position. When run, it asks the list fragment's adapter to report a change at that
 * position through safeNotifyItemChanged. Nothing happens while the adapter is null.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable used to notify the adapter that an item was selected.
 */
class ItemSelectedTask extends FragmentSafeRunnable {

    final ContactsListFragment listFragment;
    final Integer position;

    ItemSelectedTask(ContactsListFragment listFragment, BaseFragment fragment, Integer position) {
        super(fragment);
        this.listFragment = listFragment;
        this.position = position;
    }

    @Override
    public void runOnFragment() {
        if (listFragment.adapter != null) {
            listFragment.adapter.safeNotifyItemChanged(position);
        }
    }
}
