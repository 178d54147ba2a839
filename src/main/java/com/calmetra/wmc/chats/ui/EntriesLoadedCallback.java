/*
 * Turns loaded full-text-search history entries into chat list rows for the search fragment. Each
 * batch first refreshes the fragment's results, then adds its size to the fragment's pending
 * search count. Each qualifying entry reports completion to the fragment, whether or not it
 * matched the query and built into a row that is appended to the shared entries list.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

import unnamed.ChatListEntryFactory;
import unnamed.ChatListEntryBase;

/**
 * Task responsible for adding the retrieved FTS entries into the list, refreshing each added entry.
 */
class EntriesLoadedCallback implements HistoryAPI.ChatLoadedCallback
{
  final FtsEntriesLoadTask owner;

  EntriesLoadedCallback(FtsEntriesLoadTask owner)
  {
    this.owner = owner;
  }

  @Override
  public void onChatLoaded(List<HistoryEntry> entries)
  {
    // Runs for every batch, even an empty one, because it comes before the emptiness check.
    owner.owner.fragment.loadFtsResults(owner.owner.entries, owner.owner.query);
    if (entries.isEmpty())
    {
      return;
    }

    // For example, a batch of 3 entries raises the pending count by 3.
    owner.owner.fragment.pendingSearchRequests += entries.size();

    // In the spam folder no rows are built, and completion is reported once for the whole batch.
    if (owner.owner.fragment.isSpamFolder)
    {
      owner.owner.fragment.onFtsLoadCompleted(owner.owner.entries);
      return;
    }

    for (final HistoryEntry entry : entries)
    {
      // Only entries of these types are added as search results
      switch (entry.getHistoryId().getEntryType())
      {
        case HistoryDefinitions.HISTORY_ENTRY_CHAT:
        case HistoryDefinitions.HISTORY_ENTRY_CHAT_BOT:
        case HistoryDefinitions.HISTORY_ENTRY_DRAFT:
        case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_CALLCOMPOSER:
        case HistoryDefinitions.HISTORY_ENTRY_ENRICHEDCALLING_POSTCALL:
          {
            if (!owner.owner.fragment.matchesHistoryEntry(entry, owner.owner.query))
            {
              owner.owner.fragment.onFtsLoadCompleted(owner.owner.entries);
              continue;
            }

            ChatListEntryBase chatListEntry =
                ChatListEntryFactory.buildEntry(entry, 2, owner.owner.fragment);

            if (chatListEntry == null)
            {
              owner.owner.fragment.onFtsLoadCompleted(owner.owner.entries);
              continue;
            }

            //Add the entry to the current list
            owner.owner.entries.add(chatListEntry);
            owner.owner.fragment.addEntryAt(owner.owner.entries, 2);

            owner.owner.fragment.onFtsLoadCompleted(owner.owner.entries);
            break;
          }
        // Group-chat info entries only give back their pending count, and types outside the switch
        // do nothing.
        case HistoryDefinitions.HISTORY_ENTRY_GC_INFO:
          {
            owner.owner.fragment.pendingSearchRequests--;
            break;
          }
      }
    }
  }
}
