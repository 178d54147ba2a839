/*
 * Reads the list fragment's contactsListener at run time rather than at construction and installs
 * it on the adapter. While the adapter is still null, the run does nothing.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable used to set the current contacts listener on the adapter.
 */
class ItemClickTask extends FragmentSafeRunnable {

    final ContactsListFragment listFragment;

    ItemClickTask(ContactsListFragment listFragment, BaseFragment fragment) {
        super(fragment);
        this.listFragment = listFragment;
    }

    @Override
    public void runOnFragment() {
        if (listFragment.adapter != null) {
            listFragment.adapter.setContactsListener(listFragment.contactsListener);
        }
    }
}
