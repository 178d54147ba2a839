/*
 * Reacts to FAB visibility on the chat list. When the FAB is shown, the fragment leaves action
 * mode, and hiding the FAB triggers nothing.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.components.fab.FabStateListener;

class ChatListFabVisibilityListener implements FabStateListener {
    final ChatListFragment fragment;

    ChatListFabVisibilityListener(ChatListFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onShow() {
        fragment.exitActionMode();
    }

    @Override
    public void onHide() {

    }
}
