/*
 * Wraps a chat removal by URI in a task that can be posted. It calls the fragment's own removeChat
 * rather than editing the adapter directly, as the adapter-only variant does.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Removes a chat from the list on the UI thread.
 */
class RemoveChatRunnable extends FragmentSafeRunnable {

    final ChatListFragment fragment;
    final URI chatUri;

    RemoveChatRunnable(ChatListFragment fragment, BaseFragment target, URI chatUri) {
        super(target);
        this.fragment = fragment;
        this.chatUri = chatUri;
    }

    @Override
    public void runOnFragment() {
        fragment.removeChat(chatUri);
    }
}
