/*
 * Refreshes the group chat fragment's content first, then asks its chat refresher to refresh using
 * the chat session, that session's URI and the group chat info.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatRefreshTask2 extends FragmentSafeRunnable {
    final GroupChatFragment chatHost;

    ChatRefreshTask2(GroupChatFragment chatHost, BaseFragment owner) {
        super(owner);
        this.chatHost = chatHost;
    }

    @Override
    public void runOnFragment() {
        chatHost.refreshContent();
        chatHost.chatRefresher.refresh(chatHost.getChatSession(), chatHost.chatSession.getUri(), chatHost.groupChatInfo);
    }
}
