/*
 * Receives a further page of query results and posts a MoreResultsUpdater so the grid is changed
 * on the view's UI thread.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import java.util.List;

import unnamed.StringListCallback;

class MoreResultsCallback implements StringListCallback {
    final GifSearchView view;

    MoreResultsCallback(GifSearchView view) {
        this.view = view;
    }

    @Override
    public void onResult(List<String> gifs) {
        view.post(new MoreResultsUpdater(this, gifs));
    }
}
