/*
 * Receives page 0 of the empty-query list and posts a SearchResultsUpdater so the view is changed
 * on its UI thread.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import java.util.List;

import unnamed.StringListCallback;

class SearchResultsCallback implements StringListCallback {
    final GifSearchView view;

    SearchResultsCallback(GifSearchView view) {
        this.view = view;
    }

    @Override
    public void onResult(List<String> gifs) {
        view.post(new SearchResultsUpdater(this, gifs));
    }
}
