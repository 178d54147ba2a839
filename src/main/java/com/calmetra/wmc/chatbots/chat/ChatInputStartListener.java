/*
 * One-shot start listener that applies the chat fragment's current tech to the input form; it
 * unregisters itself first and stops if the chat fragment is no longer added.
 */
package com.calmetra.wmc.chatbots.chat;

import com.calmetra.wmc.application.ui.BaseFragment;

class ChatInputStartListener implements BaseFragment.FragmentStateListener {

    final ChatbotChatFragment chat;
    final ChatbotChatInputFormFragment inputFragment;

    ChatInputStartListener(ChatbotChatFragment chat, ChatbotChatInputFormFragment inputFragment) {
        this.chat = chat;
        this.inputFragment = inputFragment;
    }

    @Override
    public void onStart() {
        inputFragment.removeActivityListener(this);
        if (!chat.isAdded()) return;

        inputFragment.onTechnologyChanged(chat.techSwitchController.getTech(), 0);
    }
}
