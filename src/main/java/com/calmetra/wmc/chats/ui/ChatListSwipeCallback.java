/*
 * Asks the owning fragment to load more chat history as the list nears either end of the
 * configured threshold, passing a different code to loadMoreHistory for each end.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.components.recyclerview.ThresholdScrollListener;

class ChatListSwipeCallback extends ThresholdScrollListener {
    final ChatBaseFragment owner;

    ChatListSwipeCallback(ChatBaseFragment owner, int threshold, int orientation) {
        super(threshold, orientation);
        this.owner = owner;
    }

    @Override
    public void onNearEnd() {
        this.owner.loadMoreHistory(4);
    }

    @Override
    public void onNearStart() {
        this.owner.loadMoreHistory(2);
    }
}
