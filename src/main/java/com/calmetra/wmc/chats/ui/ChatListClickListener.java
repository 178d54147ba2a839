package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.chats.ChatUtils;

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
        // The mute action: the dialog hands the result back to the fragment (a Selectable).
        ChatUtils.showMuteGroupDialog(chatFragment.groupChatUri, chatFragment);
    }
}
