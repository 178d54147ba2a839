/*
 * Forwards each click to the stored list fragment and ignores the clicked view. Any view this
 * listener is attached to therefore opens the same dialog.
 */
package com.calmetra.wmc.contacts.list.ui;

import android.view.View;

/**
 * Click listener that shows the invite dialog.
 */
class ContactsRetryClickListener implements View.OnClickListener {

    final ContactsListFragment listFragment;

    ContactsRetryClickListener(ContactsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onClick(View v) {
        listFragment.showInviteDialog();
    }
}
