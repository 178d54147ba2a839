package com.calmetra.wmc.chatbots.chat;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatbotRefreshTask extends FragmentSafeRunnable {

    final ChatbotChatFragment chat;

    ChatbotRefreshTask(ChatbotChatFragment chat, BaseFragment fragment) {
        super(fragment);
        this.chat = chat;
    }

    @Override
    public void runOnFragment() {
        // chat.chatbot must be non-null here. The reply uses the current message list and
        // availability.
        ChatbotsUtils.sendReplyResponseMessage(chat, chat.chatbot.getServiceId(),
            chat.messageList, chat.isChatbotAvailable());
    }
}
