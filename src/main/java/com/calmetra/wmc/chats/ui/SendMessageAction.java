/*
 * Applies group chat info to the chat list adapter, then refreshes the empty view and the toolbar
 * menu.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SendMessageAction extends FragmentSafeRunnable {

    final ChatListFragment owner;

    final GroupChatInfo info;

    SendMessageAction(final ChatListFragment fragment, final BaseFragment baseFragment,
            final GroupChatInfo groupInfo) {
        super(baseFragment);
        owner = fragment;
        info = groupInfo;
    }

    @Override
    public void runOnFragment() {
        // When the adapter is empty, the info is ignored and nothing is refreshed.
        if (!owner.adapter.isEmpty()) {
            owner.adapter.updateFromGroupChat(info);
            owner.updateEmptyView();
            owner.updateToolbarMenu();
        }
    }

}
