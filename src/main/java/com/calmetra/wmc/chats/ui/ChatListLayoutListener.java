package com.calmetra.wmc.chats.ui;

import android.view.ViewTreeObserver;

import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Refreshes the chat list adapter once after the first layout pass and then unregisters itself.
 */
class ChatListLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChatListFragment fragment;

    ChatListLayoutListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Without a view the listener stays registered and tries again on the next layout pass.
        if (fragment.getView() == null) {
            return;
        }
        // The listener is removed before the refresh, so the refresh runs only once.
        CompatibilityUtils.removeGlobalLayoutListener(fragment.listView.getViewTreeObserver(), this);
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
