/*
 * Deferred update that appends a chatbot message to an existing chat item in the owner's message
 * adapter, then scrolls the list to that item. It does nothing when the adapter is missing or no
 * item is found.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.ChatbotMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ChatItem;

class ChatbotMessageUpdateTask extends FragmentSafeRunnable {

    final SingleChatFragment owner;
    final int position;
    final ChatbotMessage message;

    ChatbotMessageUpdateTask(SingleChatFragment owner,
            BaseFragment baseFragment,
            int position,
            ChatbotMessage message) {
        super(baseFragment);
        this.owner = owner;
        this.position = position;
        this.message = message;
    }

    @Override
    public void runOnFragment() {
        ChatAdapter messageAdapter = owner.messageAdapter;
        if (messageAdapter == null) {
            return;
        }

        // The lookup uses both the stored position and the message id. A null item from getItemAt
        // ends the task without appending or scrolling.
        int index = messageAdapter.findPositionByEntry(position, message.getId());
        ChatItem item = owner.messageAdapter.getItemAt(index);
        if (item == null) {
            return;
        }
        item.appendChatbotMessage(message);
        // The scroll happens only after the message has been appended, and it targets the same
        // index.
        owner.messageAdapter.scrollToPosition(index);
    }
}
