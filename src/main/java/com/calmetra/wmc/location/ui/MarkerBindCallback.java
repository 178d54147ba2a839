/*
 * Maps a newly placed marker to its slider entry in markerEntries, so that later clicks and drags
 * on the marker can find the entry.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.model.Marker;

import unnamed.LocationItem4;
import unnamed.MarkerListener;

class MarkerBindCallback implements MarkerListener {
    final LocationFragment fragment;
    final LocationItem4 place;

    MarkerBindCallback(LocationFragment fragment, LocationItem4 place) {
        this.fragment = fragment;
        this.place = place;
    }

    @Override
    public void onMarkerClick(Marker marker) {
        this.fragment.markerEntries.put(marker, this.place);
    }
}
