/*
 * Holds a list position and name until group chat info arrives, then posts an action to the chat
 * list fragment's handler that opens that group chat with them.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;

import unnamed.GroupChatInfoListener;

class GroupChatInfoCallback implements GroupChatInfoListener {

    final ChatListFragment fragment;
    final int position;
    final String name;

    GroupChatInfoCallback(final ChatListFragment chatFrag, final int pos, final String label) {
        fragment = chatFrag;
        position = pos;
        name = label;
    }

    @Override
    public void onGroupChatInfo(final GroupChatInfo info) {
        fragment.postToHandler(new OpenGroupChatAction(this, fragment, info));
    }

}
