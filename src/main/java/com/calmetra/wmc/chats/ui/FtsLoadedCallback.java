package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.FTSMatch;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

import unnamed.TaskExecutors;

/**
 * On receiving the results from the search, spawn the sub-tasks that will update the list.
 */
class FtsLoadedCallback implements HistoryAPI.FTSLoadedCallback
{
  /**
   * Result list shared with the sub-tasks; EntriesLoadedCallback appends the built entries to it.
   */
  final List entries;

  final ChatListFragment fragment;

  final String query;

  FtsLoadedCallback(ChatListFragment fragment, List entries, String query) {
    this.fragment = fragment;
    this.entries = entries;
    this.query = query;
  }

  @Override
  public void onFTSHistoryLoaded(List<HistoryEntry> historyEntries, List<FTSMatch> matches) {
    // Only the matches are passed on; loading their entries runs as a separate task.
    TaskExecutors.executeSingle(new FtsEntriesLoadTask(this, matches));
  }
}
