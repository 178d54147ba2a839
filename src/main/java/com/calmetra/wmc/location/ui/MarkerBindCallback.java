/*
 * Once a marker is created for a slider entry, records the pair in the fragment's markerEntries
 * map. Later marker taps and drags use that map to find the entry.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.model.Marker;

import unnamed.LocationListItem;
import unnamed.MarkerListener;

class MarkerBindCallback implements MarkerListener {
    final LocationFragment fragment;
    final LocationListItem place;

    MarkerBindCallback(LocationFragment fragment, LocationListItem place) {
        this.fragment = fragment;
        this.place = place;
    }

    @Override
    public void onMarkerClick(Marker marker) {
        this.fragment.markerEntries.put(marker, this.place);
    }
}
