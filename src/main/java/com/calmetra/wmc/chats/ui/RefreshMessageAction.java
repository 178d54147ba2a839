/*
 * Merges an updated chat message into the matching list item of a chat fragment and redraws that
 * item.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ChatItem;

class RefreshMessageAction extends FragmentSafeRunnable {

    final ChatBaseFragment owner;
    final int position;

    final ChatMessage message;

    RefreshMessageAction(final ChatBaseFragment fragment, final BaseFragment baseFragment,
            final int pos, final ChatMessage chatMessage) {
        super(baseFragment);
        owner = fragment;
        position = pos;
        message = chatMessage;
    }

    @Override
    public void runOnFragment() {
        // Nothing happens while the fragment has no message adapter.
        if (owner.messageAdapter == null) {
            return;
        }

        // The position is resolved again from the stored position and the message id, because the
        // list may have changed before this runs.
        final int currentPosition =
                owner.messageAdapter.findPositionByEntry(position, message.getId());
        final ChatItem chatItem = owner.messageAdapter.getItemAt(currentPosition);
        // If no item is found at the resolved position, the message is dropped.
        if (chatItem == null) {
            return;
        }
        chatItem.appendChatMessage(message);
        owner.refreshItem(chatItem, currentPosition);
    }

}
