/*
 * Wraps a reload of the chat list's recent chats in a task object that can be posted.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Reloads the recent chats and refreshes the UI.
 */
class ChatListRefreshRunnable extends FragmentSafeRunnable {

    final ChatListFragment fragment;

    ChatListRefreshRunnable(ChatListFragment fragment, BaseFragment target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        // Recents are loaded before the UI refresh is posted, so the refresh is queued only after
        // the load call returns.
        fragment.loadRecents();
        fragment.postRefreshUi();
    }
}
