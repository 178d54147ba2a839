/*
 * Posted task that asks the chat list fragment to refresh its deleting view. The fragment it acts
 * on and the BaseFragment given to FragmentSafeRunnable are passed in separately.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatListRefreshTask extends FragmentSafeRunnable {
    private final ChatListFragment fragment;

    ChatListRefreshTask(ChatListFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.updateDeletingView();
    }
}
