/*
 * Handles taps on map markers by finding the slider entry recorded for the marker and selecting it
 * through addMarkerForPosition. It reaches the location fragment through the MapReadyCallback's
 * fragment field.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import unnamed.LocationListItem;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final MapReadyCallback fragment;

    MarkerClickListener(MapReadyCallback mapReadyCallback) {
        this.fragment = mapReadyCallback;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        LocationListItem place = this.fragment.fragment.markerEntries.get(marker);
        LocationSliderFragment model = this.fragment.fragment.getLocationFragment();
        if (model == null) {
            return false;
        }
        int position = model.getEntryPosition(place);
        this.fragment.fragment.addMarkerForPosition(position);
        // Returning true consumes the tap so the map's default marker handling does not run; false
        // is returned only when there is no slider.
        return true;
    }
}
