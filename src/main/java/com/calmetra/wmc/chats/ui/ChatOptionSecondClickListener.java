/*
 * Click handler that asks the group chat details fragment to start adding participants, whichever
 * view was clicked.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

class ChatOptionSecondClickListener implements View.OnClickListener {

    final GroupChatDetailsFragment host;

    ChatOptionSecondClickListener(GroupChatDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.launchAddParticipants();
    }
}
