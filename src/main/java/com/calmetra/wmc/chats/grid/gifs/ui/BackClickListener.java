/*
 * Handles the back button by clearing the search input and, when a search listener is set, calling
 * its onLoadError.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final GifSearchView view;

    BackClickListener(GifSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.searchInput.setText("");
        if (view.gifsSearchListener != null)
            view.gifsSearchListener.onLoadError();
    }
}
