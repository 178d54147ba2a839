/*
 * Applies page 0 of the empty-query list on the UI thread, using the same steps as for a query
 * search. A non-empty list shows the grid and builds the adapter or replaces its items, and a null
 * or empty list shows the empty message.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import java.util.List;

import unnamed.ItemListFactory;

class SearchResultsUpdater implements Runnable {
    final SearchResultsCallback owner;
    final List items;

    SearchResultsUpdater(SearchResultsCallback owner, List gifs) {
        this.owner = owner;
        this.items = gifs;
    }

    @Override
    public void run() {
        if (items != null && !items.isEmpty()) {
            owner.view.setEmptyResults(false);
            // The adapter is built in search mode only when none exists yet; otherwise its items
            // are replaced.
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
