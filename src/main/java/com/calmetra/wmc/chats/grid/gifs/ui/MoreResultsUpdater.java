/*
 * Runs on the view's UI thread to extend the grid with the next page of a query search that
 * onPositionChanged requested.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import java.util.List;

import unnamed.ItemListFactory;

class MoreResultsUpdater implements Runnable {
    final MoreResultsCallback owner;
    final List items;

    MoreResultsUpdater(MoreResultsCallback owner, List gifs) {
        this.owner = owner;
        this.items = gifs;
    }

    @Override
    public void run() {
        if (items != null && !items.isEmpty()) {
            // Removing the trailing load-more row first keeps the new items behind the existing
            // results; a null or empty page only removes that row.
            owner.view.adapter.removeLoadMore();
            owner.view.adapter.appendItems(
                    ItemListFactory.buildItems(items, owner.view)
            );
        } else {
            owner.view.adapter.removeLoadMore();
        }
    }
}
