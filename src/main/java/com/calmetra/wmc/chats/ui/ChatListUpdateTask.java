/*
 * Rebuilds the chat message list from a freshly loaded batch of history entries. It empties the
 * adapter, updates the fragment's known-entry bookkeeping, shows the entries at position 0, clears
 * the loading flag, processes queued entries, and scrolls.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

/**
 * Task that shows the loaded history entries in the chat fragment.
 */
class ChatListUpdateTask extends FragmentSafeRunnable
{
  final boolean clear;

  final ChatBaseFragment fragment;

  final List entries;

  ChatListUpdateTask(ChatBaseFragment fragment, BaseFragment fragment1, List entries, boolean clear)
  {
    super(fragment1);
    this.fragment = fragment;
    this.entries = entries;
    this.clear = clear;
  }

  @Override
  public void runOnFragment()
  {
    // The list is emptied first, so the batch replaces everything shown instead of being appended.
    fragment.messageAdapter.clearItems();
    fragment.messageAdapter.notifyDataSetChanged();

    // Show the keyboard only once, when there are no entries
    if (entries.isEmpty() && !fragment.softKeyboardShownOnStart)
    {
      fragment.showKeyboard();
      fragment.softKeyboardShownOnStart = true;
    }

    // Known entries are removed before the entries are applied and then added back afterwards, in
    // that order.
    fragment.removeKnownEntries(entries);

    fragment.applyEntries(entries);

    fragment.updateEntriesAt(entries, 0);

    fragment.addKnownEntries(entries);

    if (!entries.isEmpty())
    {
      fragment.addEntries(entries);
      // Offset data is loaded only for a non-empty batch.
      fragment.loadOffsetData(fragment.historyOffsetData.offset);
    }

    fragment.showEntries(entries, 0);

    // The loading flag is cleared before the pending entries are processed.
    fragment.isLoadingHistory = false;
    fragment.processPendingEntries();

    fragment.scrollOnMessagesLoaded(clear);
    if (fragment.toolbar.isShown())
    {
      // The loading indicator is hidden only while the toolbar is shown.
      fragment.setLoadingIndicator(false);
    }
    fragment.animateLastEntryFullscreen();

    fragment.onEntriesUpdated();
  }
}
