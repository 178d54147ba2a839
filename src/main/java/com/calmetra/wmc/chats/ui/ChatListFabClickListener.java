/*
 * Responds to a tap on the chat list's floating action button by having ActivityLauncher open id
 * 0, with the stored chat list fragment as origin.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.components.fab.OnFabClickListener;
import com.calmetra.wmc.utils.ActivityLauncher;

class ChatListFabClickListener implements OnFabClickListener {

    final ChatListFragment fragment;

    ChatListFabClickListener(ChatListFragment chatListFragment) {
        fragment = chatListFragment;
    }

    @Override
    public void onClick(View fab) {
        ActivityLauncher.openById(fragment, 0);
    }
}
