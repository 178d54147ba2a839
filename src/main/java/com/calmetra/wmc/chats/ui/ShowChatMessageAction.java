/*
 * Runnable tied to the chat list fragment that passes one chat message to the adapter's updater,
 * with no empty check or further refresh.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ShowChatMessageAction extends FragmentSafeRunnable {

    final ChatListFragment owner;

    final ChatMessage message;

    ShowChatMessageAction(final ChatListFragment fragment, final BaseFragment baseFragment,
            final ChatMessage chatMessage) {
        super(baseFragment);
        owner = fragment;
        message = chatMessage;
    }

    @Override
    public void runOnFragment() {
        owner.adapter.updateFromChatMessage(message);
    }

}
