/*
 * Runs through FragmentSafeRunnable against the group chat composer fragment. It hands the stored
 * URI to the owner's addParticipantIfValid, then refreshes the toolbar menu state, so the menu is
 * updated after the add.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatUriCallback extends FragmentSafeRunnable {
    final GroupChatComposerFragment owner;
    final URI uri;

    ChatUriCallback(GroupChatComposerFragment owner, BaseFragment fragment, URI uri) {
        super(fragment);
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void runOnFragment() {
        owner.addParticipantIfValid(uri);
        owner.updateToolbarMenuItemState();
    }
}
