/*
 * When a history load returns at least one entry, passes the first entry's history timestamp to
 * updateLastActiveStatusOf for the stored fragment; an empty list changes nothing.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.List;

class ChatLoadedListener implements HistoryAPI.ChatLoadedCallback {
  final GroupChatDetailsFragment fragment;

  ChatLoadedListener(GroupChatDetailsFragment groupChatDetailsFragment) {
    fragment = groupChatDetailsFragment;
  }

  @Override
  public void onChatLoaded(List<HistoryEntry> entries) {
    if (!entries.isEmpty()) {
      GroupChatDetailsFragment.updateLastActiveStatusOf(fragment, entries.get(0).getHistoryTimestamp());
    }
  }
}
