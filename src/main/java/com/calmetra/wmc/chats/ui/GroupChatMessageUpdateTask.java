/*
 * Applies an updated group chat message to its chat item from the fragment's handler.
 * findPositionByEntry takes the passed position together with the message id to resolve the item's
 * current index. The item at that index gets the message appended and is redrawn through the
 * fragment's updateItem.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ChatItem;

class GroupChatMessageUpdateTask extends FragmentSafeRunnable {
    private final ChatBaseFragment owner;
    private final int position;
    private final GroupChatMessage message;

    GroupChatMessageUpdateTask(ChatBaseFragment context, BaseFragment fragment, int position, GroupChatMessage message) {
        super(fragment);
        this.owner = context;
        this.position = position;
        this.message = message;
    }

    @Override
    public void runOnFragment() {
        // The adapter may already have been released
        final ChatAdapter adapter = owner.messageAdapter;
        if (adapter == null) {
            return;
        }

        int itemPosition = adapter.findPositionByEntry(position, message.getId());
        ChatItem entry = owner.messageAdapter.getItemAt(itemPosition);
        // When no item is found at the resolved index, the task ends without changing anything.
        if (entry == null) {
            return;
        }

        entry.appendGroupChatMessage(message);
        owner.updateItem(entry, itemPosition);
    }
}
