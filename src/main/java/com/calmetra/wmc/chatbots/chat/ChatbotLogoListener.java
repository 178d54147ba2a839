/*
 * Sets a loaded chatbot logo on the chat toolbar unless the fragment is no longer usable. An empty
 * result leaves the toolbar as it is.
 */
package com.calmetra.wmc.chatbots.chat;

import android.graphics.drawable.Drawable;
import unnamed.ImageLoadCallback;

class ChatbotLogoListener implements ImageLoadCallback {

    final ChatbotChatFragment chat;

    ChatbotLogoListener(ChatbotChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onResult(Drawable icon) {
        if (!chat.isFragmentUsable()) return;
        chat.toolbar.setLogo(icon);
    }

    @Override
    public void onEmpty() {
    }
}
