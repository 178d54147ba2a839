/*
 * Empties the chat list by reporting three empty change lists to the fragment, skipped when the
 * fragment is not usable.
 */
package com.calmetra.wmc.chats.ui;

import java.util.Collections;

class ClearEntriesTask implements Runnable
{
    final ChatListFragment fragment;

    ClearEntriesTask(ChatListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public synchronized void run()
    {
        if (fragment.isFragmentUsable())
        {
            fragment.onEventEntriesChanged(Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
        }
    }
}
