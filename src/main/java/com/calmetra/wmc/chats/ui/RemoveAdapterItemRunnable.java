/*
 * Drops one chat row from the list adapter by looking up the row's index from its URI.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Removes a single chat row from the adapter by URI.
 */
class RemoveAdapterItemRunnable extends FragmentSafeRunnable {

    final ChatListFragment fragment;
    final URI chatUri;

    RemoveAdapterItemRunnable(ChatListFragment fragment, BaseFragment target, URI chatUri) {
        super(target);
        this.fragment = fragment;
        this.chatUri = chatUri;
    }

    @Override
    public void runOnFragment() {
        int position = fragment.adapter.indexOfUri(chatUri);
        // indexOfUri gives -1 when the URI is not in the adapter, so a missing or already removed
        // row leaves the adapter unchanged.
        if (position != -1) {
            fragment.adapter.removeEntry(position);
        }
    }
}
