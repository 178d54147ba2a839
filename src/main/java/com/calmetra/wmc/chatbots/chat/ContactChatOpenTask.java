/*
 * Fragment-guarded task that, when run, only refreshes the chat fragment's view.
 */
package com.calmetra.wmc.chatbots.chat;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ContactChatOpenTask extends FragmentSafeRunnable {

    final ChatbotChatFragment chat;

    ContactChatOpenTask(ChatbotChatFragment chat, BaseFragment fragment) {
        super(fragment);
        this.chat = chat;
    }

    @Override
    public void runOnFragment() {
        chat.updateView();
    }
}
