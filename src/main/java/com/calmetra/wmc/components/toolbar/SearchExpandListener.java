/*
 * Keeps the shared query listener tied to whether the search field is open. On expand it attaches
 * the screen's callback; on collapse it releases it and clears the query without submitting. In
 * both cases the extra listener is called afterwards.
 */
package com.calmetra.wmc.components.toolbar;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

class SearchExpandListener implements MenuItem.OnActionExpandListener {

    final CustomToolbar toolbar;
    final SearchResultCallback callback;
    final MenuItem.OnActionExpandListener listener;
    final SearchView searchView;

    SearchExpandListener(CustomToolbar toolbar, SearchResultCallback callback,
                         MenuItem.OnActionExpandListener listener, SearchView searchView) {
        this.toolbar = toolbar;
        this.callback = callback;
        this.listener = listener;
        this.searchView = searchView;
    }

    /**
     * Returning true lets the collapse go ahead.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        toolbar.searchListener.release();
        if (null != searchView) {
            searchView.setQuery("", false);
        }
        if (null != listener) {
            listener.onMenuItemActionCollapse(item);
        }
        return true;
    }

    /**
     * Returning true lets the expansion go ahead.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        toolbar.searchListener.setCallback(callback);
        if (null != listener) {
            listener.onMenuItemActionExpand(item);
        }
        return true;
    }
}
