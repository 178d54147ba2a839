/*
 * Fragment-guarded task that passes a chatbot state to the input form, replacing it with state 1
 * whenever the chatbot is enabled.
 */
package com.calmetra.wmc.chatbots.chat;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatbotStateTask extends FragmentSafeRunnable {

    final ChatbotChatFragment chat;
    final int state;

    ChatbotStateTask(ChatbotChatFragment chat, BaseFragment fragment, int state) {
        super(fragment);
        this.chat = chat;
        this.state = state;
    }

    @Override
    public void runOnFragment() {
        // For example, state 2 for an enabled chatbot still yields 1, the state that hides the
        // subscribe step.
        if (ChatbotsUtils.isChatbotEnabled(chat.chatbot)) {
            chat.updateInputForm(1);
        } else {
            chat.updateInputForm(state);
        }
    }
}
