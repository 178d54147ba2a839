/*
 * Runs against a SmsBroadcastFragment through FragmentSafeRunnable: it refreshes the chat header,
 * then removes every on-screen incoming message whose sender is in the given set. Only rows
 * between the first and last visible positions are examined, so rows off screen stay in the
 * adapter.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.Set;

import unnamed.ChatItem;

class SelectedEntriesRemover extends FragmentSafeRunnable
{
    final SmsBroadcastFragment fragment;

    /**
     * This is a raw Set checked with the sender's URI, so it must hold URI values for any row to
     * match.
     */
    final Set entries;

    SelectedEntriesRemover(SmsBroadcastFragment fragment, BaseFragment baseFragment, Set entries)
    {
        super(baseFragment);
        this.fragment = fragment;
        this.entries = entries;
    }

    @Override
    public void runOnFragment()
    {
        fragment.updateChatHeader();
        int firstVisiblePosition = fragment.messageList.findFirstVisibleItemPosition();
        int lastVisiblePosition = fragment.messageList.findLastVisibleItemPosition();
        // The layout manager reports -1 when no row is visible, and the last position must also
        // still be inside the adapter, or the pass is skipped entirely.
        if (firstVisiblePosition >= 0 && lastVisiblePosition >= 0 && lastVisiblePosition < fragment.messageAdapter.getItemCount())
        {
            // Walks from last to first, so removing row i shifts only rows already visited; for
            // visible rows 3 to 6, removing 5 moves 6 but leaves 3 and 4 where they were.
            for (int i = lastVisiblePosition; i >= firstVisiblePosition; i--)
            {
                ChatItem item = fragment.messageAdapter.getItemAt(i);
                if (item != null && item.getHistoryEntry() != null)
                {
                    HistoryEntry entry = item.getHistoryEntry();
                    // Outgoing entries are never removed, even when their peer is in the set.
                    if (HistoryEntryUtils.isEntryIncoming(entry))
                    {
                        URI sender = HistoryEntryUtils.getEntrySender(entry);
                        if (sender != null && entries.contains(sender))
                        {
                            fragment.messageAdapter.removeItemAt(i);
                        }
                    }
                }
            }
        }
    }
}
