/*
 * A UI callback that opens the phone picker on the stored list fragment. The BaseFragment argument
 * it receives is not used.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ContactsUpdateCallback implements UiCallback {

    final ContactsListFragment listFragment;

    ContactsUpdateCallback(ContactsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void handleUiEvent(BaseFragment friendFragment) {
        listFragment.openPhonePicker();
    }
}
