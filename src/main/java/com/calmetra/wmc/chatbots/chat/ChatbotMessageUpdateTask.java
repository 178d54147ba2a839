package com.calmetra.wmc.chatbots.chat;

import com.dortatra.wcl.ChatbotMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ChatItem;

/**
 * Merges a chatbot message into the adapter item of its history entry, then redraws that row.
 */
class ChatbotMessageUpdateTask extends FragmentSafeRunnable {

    final ChatbotChatFragment chat;
    final ChatbotMessage message;
    final int type;

    ChatbotMessageUpdateTask(ChatbotChatFragment chat, BaseFragment fragment, ChatbotMessage message, int type) {
        super(fragment);
        this.chat = chat;
        this.message = message;
        this.type = type;
    }

    @Override
    public void runOnFragment() {
        if (chat.messageAdapter == null) return;
        int position = chat.messageAdapter.findPositionByEntry(type, message.getId());
        ChatItem item = chat.messageAdapter.getItemAt(position);
        // No row holds the message yet: the history event adds it.
        if (item == null) return;
        item.appendChatbotMessage(message);
        chat.messageAdapter.notifyItemChanged(position);
    }
}
