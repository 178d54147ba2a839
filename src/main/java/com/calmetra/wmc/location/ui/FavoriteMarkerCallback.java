/*
 * Runs once a favorite's marker is created. It records the marker against its slider entry in the
 * fragment's markerEntries map, and makes it the current marker when that entry is the selected
 * one.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.model.Marker;

import unnamed.LocationListItem;
import unnamed.MarkerListener;

class FavoriteMarkerCallback implements MarkerListener {
    final FavoriteLocationFragment fragment;
    final LocationListItem place;
    final LocationSliderFragment model;

    FavoriteMarkerCallback(FavoriteLocationFragment fragment, LocationListItem place, LocationSliderFragment model) {
        this.fragment = fragment;
        this.place = place;
        this.model = model;
    }

    @Override
    public void onMarkerClick(Marker marker) {
        if (marker != null) {
            this.fragment.markerEntries.put(marker, this.place);
            // Compares the entry's slider position with the selected position; a null marker
            // leaves both untouched.
            if (this.model.getEntryPosition(this.place) == this.fragment.getSelectedPosition()) {
                this.fragment.currentMarker = marker;
            }
        }
    }
}
