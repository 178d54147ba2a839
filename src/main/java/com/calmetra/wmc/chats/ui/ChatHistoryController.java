/*
 * Decides which slice of a chat's history to load and tracks two HistoryIDs. Entry id -2 means not
 * yet retrieved and -1 means reset or none found. reloadHistory either reloads the first 64
 * entries or starts an asynchronous lookup through task classes that call back into the
 * package-private loaders here. The host supplies filters, the chat URI and the actual page
 * loading.
 */
package com.calmetra.wmc.chats.ui;

import android.os.Bundle;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.DebugStrings;

import java.util.List;

import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Controls the loading of the history of a chat.
 */
public class ChatHistoryController
{
  static final String TAG = "ChatHistoryController";

  // An entry id of -2 means the id was not retrieved yet
  HistoryID firstUnreadEntryId = new HistoryID(0, -2);
  HistoryID lastEntryId = new HistoryID(0, -2);

  ChatHistoryHost host;

  public ChatHistoryController(ChatHistoryHost host)
  {
    this.host = host;
  }

  public void clearLastEntryId()
  {
    lastEntryId = new HistoryID(0, -1);
  }

  /**
   * Reloads the chat history, starting at the entry offset given in the extras, if any.
   *
   * @param extras
   *          Activity intent extras
   */
  public void reloadHistory(Bundle extras)
  {
    // Some history was already loaded. Refresh the view
    if (firstUnreadEntryId.getEntryId() != -2)
    {
      UiLog.debug(TAG, "reloadHistory | mFirstUnreadMessageHistoryId=" + DebugStrings.historyIdToString(firstUnreadEntryId));
      // Once the first unread id is known, the first page of 64 entries is reloaded rather than
      // searching again.
      host.loadChatHistory(0, 64);
      return;
    }
    int entryOffset = extras.getInt("com.galsavik.join.intent.extra.EXTRA_ENTRY_OFFSET", 0);
    UiLog.debug(TAG, "reloadHistory | onHistoryLoaded | offset=" + entryOffset);
    if (entryOffset <= 0)
    {
      // Without a positive offset, the oldest-unread lookup is scheduled with offset -1.
      loadAtOffset(-1);
    }
    else if (entryOffset > 0)
    {
      // The extra is removed so that a later reload does not jump to the same offset again.
      extras.remove("com.galsavik.join.intent.extra.EXTRA_ENTRY_OFFSET");
      final HistoryAPI api = CoreApiProvider.getHistoryApi();
      if (api != null)
      {
        // Fetches the single entry at that offset; if the history API is unavailable, nothing is
        // loaded.
        api.loadChat(new ChatHistoryLoadedCallback(this, entryOffset), host.getURI(), host.createHistoryFilter(entryOffset, 1, false));
      }
    }
  }

  /**
   * Restores the first unread entry id from a saved state.
   *
   * @param savedInstanceState
   *          Bundle with the save instance data
   */
  public void restoreState(Bundle savedInstanceState)
  {
    if (savedInstanceState != null)
    {
      // Replaces the field with whatever was saved under the key by saveState.
      firstUnreadEntryId = savedInstanceState.getParcelable("FIRST_UNREAD_MESSAGE_HISTORY_ID");
    }
  }

  public void saveState(Bundle outState)
  {
    outState.putParcelable("FIRST_UNREAD_MESSAGE_HISTORY_ID", firstUnreadEntryId);
  }

  public HistoryID getFirstUnreadEntryId()
  {
    return firstUnreadEntryId;
  }

  public HistoryID getLastEntryId()
  {
    return lastEntryId;
  }

  final void loadAtOffset(int offset)
  {
    TaskExecutors.launchSafely(new RetrieveOldestUnreadTask(this, offset));
  }

  /**
   * Centers a 64-entry page on the offset. For example, offset 100 loads entries 68 to 131, while
   * any offset of 32 or less loads from 0.
   */
  final void loadAroundOffset(int offset)
  {
    if (offset > 32)
    {
      host.loadChatHistory(offset - 32, 64);
    }
    else
    {
      host.loadChatHistory(0, 64);
    }
  }

  /**
   * The parameter order here is (offset, count), but the task receives (count, offset).
   */
  final void loadHistoryPage(int offset, int count)
  {
    TaskExecutors.launchSafely(new HistoryLoadTask(this, count, offset));
  }

  /**
   * The parameter order here is (count, offset), but the task receives (offset, count).
   */
  final void loadChatPage(int count, int offset)
  {
    TaskExecutors.launchSafely(new LoadChatTask(this, offset, count));
  }

  final void loadOffsetEntries(int offset, int fallbackOffset, List<HistoryEntry> entries)
  {
    TaskExecutors.launchSafely(new OffsetEntryLoadTask(this, entries, offset, fallbackOffset));
  }

  final void resetAndReload()
  {
    lastEntryId = new HistoryID(0, -1);
    host.loadChatHistory(0, 64);
  }

  public interface ChatHistoryHost
  {
    HistoryFilter createHistoryFilter(int offset, int limit, boolean asc);

    void loadChatHistory(int offset, int pageSize);

    URI getURI();
  }
}
