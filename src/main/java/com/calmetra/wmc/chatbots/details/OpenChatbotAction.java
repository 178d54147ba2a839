/*
 * When run through FragmentSafeRunnable, it passes the screen's chatbot service id to
 * ChatbotsUtils.toggleAnonymousRolloutVisibility with null and false. screen.chatbot is read at
 * run time, so it must already be set.
 */
package com.calmetra.wmc.chatbots.details;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class OpenChatbotAction extends FragmentSafeRunnable {

    final ChatbotDetailsFragment screen;

    OpenChatbotAction(ChatbotDetailsFragment screen, BaseFragment fragment) {
        super(fragment);
        this.screen = screen;
    }

    @Override
    public void runOnFragment() {
        ChatbotsUtils.toggleAnonymousRolloutVisibility(this.screen,
                this.screen.chatbot.getServiceId(), null, false);
    }
}
