/*
 * Receives place search results and posts a PlaceResultTask for a non-empty list. An empty list is
 * dropped without any UI change.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.libraries.places.compat.Place;

import java.util.List;

import unnamed.PlacesCallback;

class PlaceListListener implements PlacesCallback {
    final LocationFragment fragment;

    PlaceListListener(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onPlacesFound(List<Place> list) {
        if (list.isEmpty()) {
            return;
        }
        this.fragment.postToHandler(new PlaceResultTask(this, this.fragment, list));
    }
}
