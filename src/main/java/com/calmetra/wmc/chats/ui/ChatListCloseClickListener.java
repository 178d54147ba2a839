/*
 * Click listener that closes the chat list by finishing the held activity, whatever view was
 * clicked.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

class ChatListCloseClickListener implements View.OnClickListener {
    final ChatListActivity activity;

    ChatListCloseClickListener(ChatListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
