/*
 * One-shot start listener. If the chat fragment is still added and reports an intent action for
 * the given address, it switches the form to the current tech. It then hands the form, itself, the
 * address and the arguments to the chat fragment's dispatchIntentAction.
 */
package com.calmetra.wmc.chatbots.chat;

import android.os.Bundle;

import com.calmetra.wmc.application.ui.BaseFragment;

class ChatInputSetupListener implements BaseFragment.FragmentStateListener {

    final ChatbotChatFragment chat;
    final ChatbotChatInputFormFragment inputFragment;
    final String chatAddress;
    final Bundle arguments;

    ChatInputSetupListener(ChatbotChatFragment chat, ChatbotChatInputFormFragment inputFragment,
        String chatAddress, Bundle arguments) {
        this.chat = chat;
        this.inputFragment = inputFragment;
        this.chatAddress = chatAddress;
        this.arguments = arguments;
    }

    @Override
    public void onStart() {
        // Unregistering before the checks keeps this from running again on a later start, even
        // when nothing is dispatched.
        inputFragment.removeActivityListener(this);
        if (chat.isAdded()) {
            if (chat.isIntentActionAvailable(chatAddress)) {
                inputFragment.onTechnologyChanged(chat.techSwitchController.getTech(), 0);
                chat.dispatchIntentAction(inputFragment, this, chatAddress, arguments);
            }
        }
    }
}
