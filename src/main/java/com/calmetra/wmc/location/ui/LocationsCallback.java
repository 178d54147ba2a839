/*
 * Forwards loaded autocomplete items to the fragment by posting a ListUpdateTask with the list to
 * its handler, instead of updating the UI directly.
 */
package com.calmetra.wmc.location.ui;

import java.util.List;

import unnamed.AutocompleteResultCallback;
import unnamed.StringPair2;

class LocationsCallback implements AutocompleteResultCallback {
    final LocationFragment fragment;

    LocationsCallback(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onItemsLoaded(List<StringPair2> list) {
        this.fragment.postToHandler(new ListUpdateTask(this, this.fragment, list));
    }
}
