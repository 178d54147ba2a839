/*
 * FAB click handler that opens the contacts screen through ActivityLauncher, passing the held chat
 * list fragment and ignoring the clicked view.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.components.fab.OnFabClickListener;
import com.calmetra.wmc.utils.ActivityLauncher;

class ChatListFragmentClickListener implements OnFabClickListener {
    final ChatListFragment fragment;

    ChatListFragmentClickListener(ChatListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.openContacts(fragment);
    }
}
