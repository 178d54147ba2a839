/*
 * Applies the first page of a query search on the UI thread. A non-empty list shows the grid and
 * either builds the adapter in search mode or replaces its items, and a null or empty list shows
 * the empty message instead.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import java.util.List;

import unnamed.ItemListFactory;

class RecentResultsUpdater implements Runnable {
    final RecentResultsCallback owner;
    final List items;

    RecentResultsUpdater(RecentResultsCallback owner, List gifs) {
        this.owner = owner;
        this.items = gifs;
    }

    @Override
    public void run() {
        if (items != null && !items.isEmpty()) {
            owner.view.setEmptyResults(false);
            // The adapter is created only on the first non-empty result; later results reuse it
            // through replaceItems.
            if (owner.view.adapter == null) {
                owner.view.adapter = new GifAdapter(
                        ItemListFactory.buildItems(items, owner.view),
                        true, owner.view);
            } else {
                owner.view.adapter.replaceItems(
                        ItemListFactory.buildItems(items, owner.view)
                );
            }
            // The adapter is attached again on both paths, so a newly built adapter is connected
            // to the grid here as well.
            owner.view.resultsView.setAdapter(owner.view.adapter);
        } else {
            owner.view.setEmptyResults(true);
        }
    }
}
