/*
 * Handles the result of the oldest-unread lookup. It records the first unread id in the controller
 * and picks the history page to show: around the requested offset if it is 0 or more, otherwise
 * around fallbackOffset, or a full reset when nothing was found.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.utils.DebugStrings;

import java.util.List;

import unnamed.BaseRunnable;
import unnamed.UiLog;

/**
 * Task that takes the loaded oldest unread entry, if any,
 * and loads the chat history around it.
 */
class OffsetEntryLoadTask extends BaseRunnable
{
  final ChatHistoryController controller;

  final List entries;

  final int fallbackOffset, offset;

  OffsetEntryLoadTask(ChatHistoryController controller, List entries, int offset, int fallbackOffset) {
    this.controller = controller;
    this.entries = entries;
    this.offset = offset;
    this.fallbackOffset = fallbackOffset;
  }

  @Override
  public void run() {
    if (entries.isEmpty()) {
      UiLog.warnMessage(ChatHistoryController.TAG, "retrieveOldestUnreadEntryAndLoadHistory"
              + " | onEntryOffset | onChatLoaded | An empty list was loaded");
      // Id -1 marks the lookup as done with nothing found, so reloadHistory no longer repeats it,
      // since it checks only for -2.
      controller.firstUnreadEntryId = new HistoryID(0, -1);
      if (offset >= 0) {
        controller.loadAroundOffset(offset);
      } else {
        // With no entry and no offset, resetAndReload also clears the last entry id and loads the
        // first 64 entries.
        controller.resetAndReload();
      }
      return;
    }
    // Only the first entry of the list is used.
    HistoryEntry entry = (HistoryEntry) entries.get(0);
    UiLog.debug(ChatHistoryController.TAG, "retrieveOldestUnreadEntryAndLoadHistory | onEntryOffset"
            + " | onChatLoaded | entry=" + DebugStrings.historyEntryToString(entry));

    controller.firstUnreadEntryId = entry.getHistoryId();

    UiLog.debug(ChatHistoryController.TAG, "retrieveOldestUnreadEntryAndLoadHistory | onEntryOffset"
            + " | onChatLoaded | mFirstUnreadMessageHistoryId=" + controller.firstUnreadEntryId);

    if (offset >= 0) {
      controller.loadAroundOffset(offset);
    } else {
      // Without an explicit offset, the found entry also becomes the last entry id. The page is
      // centered on fallbackOffset, so 50 loads entries 18 to 81.
      controller.lastEntryId = entry.getHistoryId();
      controller.loadAroundOffset(fallbackOffset);
    }
  }
}
