package com.calmetra.wmc.chatbots.chat;

import unnamed.DataItem;
import unnamed.ResultCallback9;

class ChatbotLogoListener implements ResultCallback9 {

    final ChatbotChatFragment chat;

    ChatbotLogoListener(ChatbotChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onSuccess(DataItem icon) {
        // The logo is dropped if the fragment is no longer usable. Failures change nothing.
        if (!chat.isFragmentUsable()) return;
        chat.toolbar.setLogo(icon);
    }

    @Override
    public void onFailure() {
    }
}
