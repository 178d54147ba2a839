/*
 * Deferred removal of the chat list entry for a URI, searching only among the rows currently
 * visible in the list view.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class UriRemovalTask extends FragmentSafeRunnable {

    final ChatListFragment chatListFragment;
    final URI uri;

    UriRemovalTask(ChatListFragment chatListFragment, BaseFragment baseFragment, URI uri) {
        super(baseFragment);
        this.chatListFragment = chatListFragment;
        this.uri = uri;
    }

    @Override
    public void runOnFragment() {
        int firstVisible = chatListFragment.listView.findFirstVisibleItemPosition();
        int lastVisible = chatListFragment.listView.findLastVisibleItemPosition();
        // The search covers only the first through last visible positions, so an entry outside
        // that range is not found. A negative result leaves the list unchanged.
        int position = chatListFragment.adapter.indexOfUri(uri, firstVisible, lastVisible);
        if (position < 0) {
            return;
        }
        chatListFragment.adapter.removeEntry(position);
    }
}
