package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * Starts the SMS invite: the cost warning when it applies, then the phone number picker.
 */
class SmsInviteCallback implements UiCallback {

    final ContactsListFragment listFragment;

    SmsInviteCallback(ContactsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void handleUiEvent(BaseFragment friendFragment) {
        listFragment.onInviteClicked();
    }
}
