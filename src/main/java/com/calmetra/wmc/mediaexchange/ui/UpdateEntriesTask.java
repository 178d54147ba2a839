/*
 * Finishes a history page load, either by showing the entries or by fetching another page. It
 * advances the fragment's offset by the raw page size. When filtering dropped part of the page,
 * the kept entries are held in mHistoryEntries and loadMoreHistory runs; otherwise the merged list
 * goes to the adapter, with true as the second argument for a first page.
 */
package com.calmetra.wmc.mediaexchange.ui;

import java.util.List;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

class UpdateEntriesTask extends FragmentSafeRunnable {
    final MediaExchangeFragment fragment;
    final List entries;
    final List filteredEntries;
    final boolean loadMore;

    UpdateEntriesTask(MediaExchangeFragment fragment, BaseFragment owner, List entries, List filteredEntries, boolean loadMore) {
        super(owner);
        this.fragment = fragment;
        this.entries = entries;
        this.filteredEntries = filteredEntries;
        this.loadMore = loadMore;
    }

    @Override
    public void runOnFragment() {
        UiLog.debug(fragment.logTag, "setEntries | entries=" + entries.size() +
                " filteredEntries=" + filteredEntries.size() +
                " loadMore=" + loadMore);

        if (fragment.mAdapter == null) {
            fragment.showEmptyView(true);
        } else {
            fragment.mStartOffset = fragment.mStartOffset + entries.size();

            // Example: a page of 24 with 20 kept holds those 20 and fetches from offset 24; the
            // next page of 24 is merged with them, and since 24 is not above 44 the list is shown.
            if (entries.size() > filteredEntries.size()) {
                fragment.mHistoryEntries.addAll(filteredEntries);
                fragment.mLoadingHistory = false;
                fragment.loadMoreHistory();
            } else {
                fragment.mAdapter.setEntries(filteredEntries, !loadMore, fragment.mSelectedIds);
                if (!filteredEntries.isEmpty()) {
                    fragment.updateSelectionMode();
                }
                fragment.mLoadingHistory = false;
            }
        }
    }
}
