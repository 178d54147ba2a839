/*
 * Opens the contact picker on the given ChatListFragment when the floating action button is
 * clicked, whatever view was passed.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.components.fab.OnFabClickListener;

class NewMessageFabClickListener implements OnFabClickListener {
    final ChatListFragment fragment;

    NewMessageFabClickListener(ChatListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.launchContactPicker();
    }
}
