/*
 * Runs on the view's UI thread to extend the grid with a further page of the empty-query list that
 * onPositionChanged requested.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import java.util.List;

import unnamed.ItemListFactory;

class AppendResultsUpdater implements Runnable {
    final AppendResultsCallback owner;
    final List items;

    AppendResultsUpdater(AppendResultsCallback owner, List gifs) {
        this.owner = owner;
        this.items = gifs;
    }

    @Override
    public void run() {
        if (items != null && !items.isEmpty()) {
            // The trailing load-more row is removed first so that the new items are added after
            // the existing results and not after the spinner row; a null or empty page only
            // removes that row.
            owner.view.adapter.removeLoadMore();
            owner.view.adapter.appendItems(
                    ItemListFactory.buildItems(items, owner.view)
            );
        } else {
            owner.view.adapter.removeLoadMore();
        }
    }
}
