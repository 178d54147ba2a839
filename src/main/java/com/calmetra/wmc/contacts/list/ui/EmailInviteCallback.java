package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * Starts the email invite through the contact picker; the picked addresses come back to handleInviteResult.
 */
class EmailInviteCallback implements UiCallback {

    final ContactsListFragment listFragment;

    EmailInviteCallback(ContactsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void handleUiEvent(BaseFragment friendFragment) {
        listFragment.openContactPicker();
    }
}
