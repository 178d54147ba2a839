package com.calmetra.wmc.chatbots.chat;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ChatItem;

class ChatbotRefreshTask extends FragmentSafeRunnable {

    final ChatbotChatFragment chat;

    ChatbotRefreshTask(ChatbotChatFragment chat, BaseFragment fragment) {
        super(fragment);
        this.chat = chat;
    }

    @Override
    public void runOnFragment() {
        // The last actionable item carries the bot's suggestions; it is redrawn so that they follow
        // the chatbot's current state (the reply helper of the other version is not in this one).
        ChatItem last = chat.messageAdapter.findLastActionableItem();
        if (last != null) {
            chat.updateItem(last);
        }
    }
}
