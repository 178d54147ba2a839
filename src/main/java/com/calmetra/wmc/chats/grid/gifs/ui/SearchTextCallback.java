/*
 * Handles text events from the search field's watcher. onResult only toggles the clear button,
 * while onError starts a new load when the text differs from the stored query.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import android.text.TextUtils;
import android.view.View;

import unnamed.StringCallback;

class SearchTextCallback implements StringCallback {
    final GifSearchView view;

    SearchTextCallback(GifSearchView view) {
        this.view = view;
    }

    @Override
    public void onResult(String search) {
        view.clearButton.setVisibility(TextUtils.isEmpty(search) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onError(String search) {
        // Text equal to the stored query, e.g. the same word delivered twice, is ignored so that
        // no duplicate request starts.
        if (TextUtils.equals(view.query, search)) {
            return;
        }

        // The grid stays hidden and the spinner visible until an updater calls setEmptyResults.
        view.resultsView.setVisibility(View.INVISIBLE);
        view.progressWheel.setVisibility(View.VISIBLE);
        // Stored before the request so that onPositionChanged pages the matching list.
        view.query = search;
        if (TextUtils.isEmpty(search)) {
            view.loadRecentGifs();
        } else {
            view.searchGifs();
        }
    }
}
