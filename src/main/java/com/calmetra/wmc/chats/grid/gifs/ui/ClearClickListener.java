/*
 * Clears the search input when the clear button is tapped; the emptiness check means an already
 * empty field is not set again.
 */
package com.calmetra.wmc.chats.grid.gifs.ui;

import android.text.TextUtils;
import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final GifSearchView view;

    ClearClickListener(GifSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(view.searchInput.getText())) {
            view.searchInput.setText("");
        }
    }
}
