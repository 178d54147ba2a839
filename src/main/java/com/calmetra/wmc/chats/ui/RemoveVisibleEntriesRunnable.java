/*
 * Hands a set of entries to the chat list's removeVisibleEntries in a task that can be posted. The
 * set is held by reference, so changes made to it before the task runs are seen.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.Set;

class RemoveVisibleEntriesRunnable extends FragmentSafeRunnable {

    final ChatListFragment fragment;
    final Set entries;

    RemoveVisibleEntriesRunnable(ChatListFragment fragment, BaseFragment target, Set entries) {
        super(target);
        this.fragment = fragment;
        this.entries = entries;
    }

    @Override
    public void runOnFragment() {
        fragment.removeVisibleEntries(entries);
    }
}
