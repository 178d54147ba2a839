package com.calmetra.wmc.chatbots.chat;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

class BlockedContactSendTask extends FragmentSafeRunnable {
    final ChatbotChatFragment chat;

    BlockedContactSendTask(ChatbotChatFragment chat, BaseFragment fragment) {
        super(fragment);
        this.chat = chat;
    }

    @Override
    public void runOnFragment() {
        // A remotely blocked chatbot shows the rollout and hides the keyboard.
        // Otherwise the chat view is refreshed. Same as BlockedContactCheckTask.
        if (ChatbotsUtils.isChatbotRemotelyBlocked(chat.contactUri)) {
            UiLog.info(chat.logTag, "The contact has been blocked remotely");
            ChatbotsUtils.showChatbotRollout(chat);
            chat.hideKeyboard();
        } else {
            chat.updateView();
        }
    }
}
