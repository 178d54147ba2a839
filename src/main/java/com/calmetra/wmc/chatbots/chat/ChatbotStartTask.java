/*
 * Fragment-guarded task that refreshes the chat view, rebuilds the input form for the chatbot's
 * current state, and then shows the send response dialog, in that order.
 */
package com.calmetra.wmc.chatbots.chat;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatbotStartTask extends FragmentSafeRunnable {

    final ChatbotChatFragment chat;

    ChatbotStartTask(ChatbotChatFragment chat, BaseFragment fragment) {
        super(fragment);
        this.chat = chat;
    }

    @Override
    public void runOnFragment() {
        chat.updateView();
        chat.updateInputForm(chat.getChatbotState());
        chat.showSendResponseDialog();
    }
}
