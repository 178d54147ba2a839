/*
 * Click handler that forwards any click to the group chat details fragment's requestChatUpdate,
 * whichever view was clicked.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

class ChatOptionClickListener implements View.OnClickListener {

    final GroupChatDetailsFragment host;

    ChatOptionClickListener(GroupChatDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.requestChatUpdate();
    }
}
