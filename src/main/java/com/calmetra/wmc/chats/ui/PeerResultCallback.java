/*
 * Handles a peer request result for a single chat: on failure it refreshes the fragment's header
 * with true, and on success it does nothing.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

class PeerResultCallback implements PeerResultListener {
    final SingleChatFragment chatFragment;

    PeerResultCallback(SingleChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onResult(URI uri, boolean success) {
        if (!success) {
            chatFragment.refreshHeader(true);
        }
    }
}
