/*
 * Runs on the group chat fragment to refresh its header and then prune the rows now on screen.
 * Only visible rows are examined, so incoming entries from the given senders elsewhere in the
 * adapter stay.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.Set;

import unnamed.ChatItem;

/*
 * Remove the visible incoming entries sent by any of the given contacts.
 */
class RemoveEntriesTask extends FragmentSafeRunnable
{
  final GroupChatFragment chatFragment;

  final Set uris;

  RemoveEntriesTask(GroupChatFragment chatFragment, BaseFragment fragment, Set uris)
  {
    super(fragment);

    this.chatFragment = chatFragment;
    this.uris = uris;
  }

  @Override
  public void runOnFragment()
  {
    chatFragment.updateGroupChatHeader();

    final int firstVisible = chatFragment.messageList.findFirstVisibleItemPosition();
    final int lastVisible = chatFragment.messageList.findLastVisibleItemPosition();
    // Removal is skipped when either visible position is negative or the last one is at or past
    // the adapter's item count.
    if (firstVisible >= 0 && lastVisible >= 0 && lastVisible < chatFragment.messageAdapter.getItemCount())
    {
      // Walking from last to first keeps the indices still to be visited valid after removeItemAt
      // shifts the later items.
      for (int i = lastVisible; i >= firstVisible; i--)
      {
        ChatItem chatItem = chatFragment.messageAdapter.getItemAt(i);
        if (chatItem == null || chatItem.getHistoryEntry() == null)
        {
          continue;
        }
        HistoryEntry entry = chatItem.getHistoryEntry();

        if (HistoryEntryUtils.isEntryIncoming(entry))
        {
          URI senderUri = HistoryEntryUtils.getEntrySender(entry);
          if (senderUri != null && uris.contains(senderUri))
          {
            chatFragment.messageAdapter.removeItemAt(i);
          }
        }
      }
    }
  }
}
