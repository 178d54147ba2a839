package com.calmetra.wmc.contacts.list.ui;

import unnamed.OnDoneListener;

/**
 * Callback used to notify the {@link ContactsListFragment} when loading the contacts is complete.
 */
class ContactsLoadListener implements OnDoneListener {

    final ContactsListFragment listFragment;

    ContactsLoadListener(ContactsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onDone() {
        // An empty adapter after loading keeps the center progress shown. For example, 0 items
        // gives true and 12 gives false.
        int itemCount = listFragment.adapter.getItemCount();
        listFragment.centerProgressShown = itemCount == 0;
        // Both flags are set before attachAdapter, so it sees the finished state.
        listFragment.isLoadDataFinished = true;
        listFragment.attachAdapter();
    }
}
