/*
 * A UI callback that forwards its event to the stored list fragment's onInviteClicked. The
 * BaseFragment argument it is given is ignored.
 */
package com.calmetra.wmc.contacts.list.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class InviteClickCallback implements UiCallback {

    final ContactsListFragment listFragment;

    InviteClickCallback(ContactsListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        listFragment.onInviteClicked();
    }
}
