/*
 * When run through FragmentSafeRunnable, it stores the chatbot on the details fragment, then calls
 * applyCollapsedState(false) and updateHeader. Because both calls come after the assignment,
 * anything they read from screen.chatbot already sees the new value.
 */
package com.calmetra.wmc.chatbots.details;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.Chatbot;

class SetChatbotAction extends FragmentSafeRunnable {

   final ChatbotDetailsFragment screen;

    final Chatbot chatbot;

    SetChatbotAction(ChatbotDetailsFragment screen, BaseFragment fragment, Chatbot chatbot) {
        super(fragment);
        this.screen = screen;
        this.chatbot = chatbot;
    }

    @Override
    public void runOnFragment() {
        screen.chatbot = chatbot;
        screen.applyCollapsedState(false);
        screen.updateHeader();
    }
}
