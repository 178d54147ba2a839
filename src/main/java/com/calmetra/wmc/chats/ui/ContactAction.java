package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

/**
 * Result of the unblock request raised when an item of a blocked chat is selected: once the peer
 * is unblocked, the header and the input form show the new state.
 */
class ContactAction implements PeerResultListener {

    final SingleChatFragment fragment;

    ContactAction(SingleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(URI uri, boolean success) {
        if (success) {
            fragment.refreshHeader(true);
            fragment.updateBlockedState();
        }
    }
}
