/*
 * Receives the full-text matches and collects their history ids in match order. It then requests
 * those entries from the history API, and EntriesLoadedCallback handles the reply.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.FTSMatch;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.utils.CoreApiProvider;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRunnable;

/**
 * Loads the history entries of the full-text search matches.
 */
class FtsEntriesLoadTask extends BaseRunnable
{
  final FtsLoadedCallback owner;

  final List matches;

  FtsEntriesLoadTask(FtsLoadedCallback owner, List matches) {
    this.owner = owner;
    this.matches = matches;
  }

  @Override
  public void run() {
    // No matches means no second request, so results are refreshed right away with the current
    // entries and query.
    if (matches.isEmpty()) {
      owner.fragment.loadFtsResults(owner.entries, owner.query);
      return;
    }

    final List<HistoryID> result = new ArrayList<>();

    for (FTSMatch match : (List<FTSMatch>) matches) {
      result.add(match.getHistoryId());
    }

    final HistoryAPI api = CoreApiProvider.getHistoryApi();
    if (api == null) {
      // When the API is unavailable, neither loadFtsResults nor the callback runs.
      return;
    }

    api.loadEntriesIds(new EntriesLoadedCallback(this), result);
  }
}
