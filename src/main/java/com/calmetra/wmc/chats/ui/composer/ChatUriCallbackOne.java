/*
 * A UI callback that removes the chip for the stored URI from the owner's recipient chips when its
 * event fires; the fragment passed with the event is ignored.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ChatUriCallbackOne implements UiCallback {
    final GroupChatComposerFragment owner;
    final URI uri;

    ChatUriCallbackOne(GroupChatComposerFragment owner, URI uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        owner.recipientChips.removeRecipient(uri);
    }
}
