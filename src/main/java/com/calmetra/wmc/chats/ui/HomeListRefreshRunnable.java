package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Notifies the home listener that the chat list is ready, or refreshes the list if there is no
 * listener.
 */
class HomeListRefreshRunnable extends FragmentSafeRunnable {

    final ChatListFragment fragment;

    HomeListRefreshRunnable(ChatListFragment fragment, BaseFragment target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        // With a home listener, the listener is told the list is ready, and the list is not
        // refreshed here.
        if (fragment.homeChatListener != null) {
            fragment.homeChatListener.onChatListUpdated(fragment);
        } else {
            fragment.refreshChatList();
        }
    }
}
