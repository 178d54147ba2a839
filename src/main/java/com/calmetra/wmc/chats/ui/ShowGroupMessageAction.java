/*
 * Runnable tied to the chat list fragment that passes a group chat message to the adapter's
 * updateFromChatMessage, with no empty check or further refresh.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ShowGroupMessageAction extends FragmentSafeRunnable {

    final ChatListFragment owner;

    final GroupChatMessage message;

    ShowGroupMessageAction(final ChatListFragment fragment, final BaseFragment baseFragment,
            final GroupChatMessage groupMessage) {
        super(baseFragment);
        owner = fragment;
        message =
                groupMessage;
    }

    @Override
    public void runOnFragment() {
        owner.adapter.updateFromChatMessage(message);
    }

}
