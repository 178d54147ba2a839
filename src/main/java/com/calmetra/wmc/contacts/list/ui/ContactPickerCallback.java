/*
 * A UI callback that asks the stored contacts list fragment to open the contact picker. The
 * fragment argument passed to handleUiEvent is not used.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ContactPickerCallback implements UiCallback {

    final ContactsListFragment listFragment;

    ContactPickerCallback(ContactsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        listFragment.openContactPicker();
    }
}
