/*
 * A UI callback that refreshes the no-contacts visibility on the stored list fragment. The
 * BaseFragment argument it receives is ignored.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ContactsBindCallback implements UiCallback {

    final ContactsListFragment listFragment;

    ContactsBindCallback(ContactsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void handleUiEvent(BaseFragment friendFragment) {
        listFragment.updateNoContactsVisibility();
    }
}
