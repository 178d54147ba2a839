/*
 * Merges a loaded page of history into a chat's message list at a start position. The entries are
 * prepared and grouped into chat items, and those items are then inserted and reconciled. Last,
 * the loading flag is cleared so that queued entries can be handled.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

import unnamed.ChatItem;

/**
 * Applies a batch of loaded history entries to the message list on the UI thread.
 */
class HistoryLoadRunnable extends FragmentSafeRunnable {

    final ChatBaseFragment fragment;
    final List entries;
    final int startPosition;
    final List extraEntries;

    HistoryLoadRunnable(ChatBaseFragment fragment, BaseFragment target, List entries,
            int startPosition, List extraEntries) {
        super(target);
        this.fragment = fragment;
        this.entries = entries;
        this.startPosition = startPosition;
        this.extraEntries = extraEntries;
    }

    @Override
    public void runOnFragment() {
        fragment.prepareEntries(entries, startPosition);
        // Every step after this one works on the grouped items, not on the raw entries.
        List<ChatItem> buildGroups = BaseChatFragmentUtils.buildGroups(fragment, entries);
        fragment.insertGroups(buildGroups, startPosition);
        fragment.onItemsInserted(startPosition);
        fragment.processBuiltItems(buildGroups, startPosition);
        fragment.removeDuplicates(buildGroups);
        fragment.addEntries(buildGroups, startPosition);
        fragment.updateLastEntry(buildGroups, startPosition);
        fragment.animateNewEntries(buildGroups, startPosition);
        // When grouping produced no items, notifying, scrolling and the load-more indicator update
        // are skipped; the indicator is given the count of extra entries.
        if (!buildGroups.isEmpty()) {
            fragment.notifyEntriesAdded(buildGroups, startPosition);
            fragment.scrollToEntries(buildGroups, startPosition);
            fragment.updateLoadMoreIndicator(extraEntries.size(), startPosition);
        }
        fragment.onEntriesLoaded(buildGroups, startPosition);
        // The flag is cleared before pending entries are processed, so that call sees history as
        // already loaded.
        fragment.isLoadingHistory = false;
        fragment.processPendingEntries();
        // Over-scroll is switched to show only when the content can scroll, and this is set after
        // the load has finished.
        fragment.messageList.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
    }
}
