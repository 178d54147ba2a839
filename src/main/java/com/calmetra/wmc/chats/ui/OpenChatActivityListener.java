package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.utils.IntentCreator;

/**
 * Starts the media exchange activity of the group chat on click.
 */
class OpenChatActivityListener implements View.OnClickListener {
    final GroupChatDetailsFragment chatFragment;

    OpenChatActivityListener(GroupChatDetailsFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    /**
     * The context and group chat URI are read from the fragment at click time, not when the
     * listener is built.
     */
    @Override
    public void onClick(View view) {
        chatFragment.startActivity(IntentCreator.MediaIntents.mediaExchange(chatFragment.getContext(), chatFragment.groupChatUri));
    }
}
