package com.calmetra.wmc.chats.ui;

import android.view.View;

/**
 * {@link View.OnClickListener} that forwards clicks to the group chat details fragment.
 */
class ChatListClickListener implements View.OnClickListener {
    final GroupChatDetailsFragment chatFragment;

    ChatListClickListener(GroupChatDetailsFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onClick(View view) {
        // Every click calls registerChatListeners, and nothing guards against repeated clicks.
        chatFragment.registerChatListeners();
    }
}
