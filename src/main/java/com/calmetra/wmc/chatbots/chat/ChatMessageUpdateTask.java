/*
 * Fragment-guarded task that merges an updated chat message into its list item and redraws that
 * row. It finds the row by index and message id in the chat's adapter, and stops quietly if the
 * adapter or the item is missing.
 */
package com.calmetra.wmc.chatbots.chat;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ChatItem;

class ChatMessageUpdateTask extends FragmentSafeRunnable {

    final ChatbotChatFragment chat;
    final int index;
    final ChatMessage message;

    ChatMessageUpdateTask(ChatbotChatFragment chat, BaseFragment fragment, int index, ChatMessage message) {
        super(fragment);
        this.chat = chat;
        this.index = index;
        this.message = message;
    }

    @Override
    public void runOnFragment() {
        if (chat.messageAdapter == null) return;
        int position = chat.messageAdapter.findPositionByEntry(index, message.getId());
        ChatItem item = chat.messageAdapter.getItemAt(position);
        if (item == null) return;
        // The message is appended before the notify so that the redraw binds the merged content.
        item.appendChatMessage(message);
        chat.messageAdapter.notifyItemChanged(position);
    }
}
