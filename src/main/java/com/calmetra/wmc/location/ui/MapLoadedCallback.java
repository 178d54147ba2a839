/*
 * Runs when the map finishes loading. It marks the fragment's map as loaded, adds the current
 * location, if known, to the caller's bounds builder and shows it. It then moves the camera to fit
 * the bounds, with 150 passed as the padding argument.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.calmetra.wmc.location.LocationUtils;

import unnamed.UiLog;

class MapLoadedCallback implements GoogleMap.OnMapLoadedCallback {
    final LocationFragment fragment;
    final LatLngBounds.Builder boundsBuilder;

    MapLoadedCallback(LocationFragment fragment, LatLngBounds.Builder boundsBuilder) {
        this.fragment = fragment;
        this.boundsBuilder = boundsBuilder;
    }

    @Override
    public void onMapLoaded() {
        UiLog.debug(BaseLocationFragment.TAG, "onMapLoaded()");
        this.fragment.mapLoaded = true;
        if (this.fragment.currentLocation != null) {
            this.boundsBuilder.include(new LatLng(this.fragment.currentLocation.getLatitude(), this.fragment.currentLocation.getLongitude()));
            this.fragment.showLocation(this.fragment.currentLocation);
        }
        // LatLngBounds.Builder.build throws when no point was included, so either the builder
        // passed in or the current location must supply at least one point.
        LocationUtils.moveCameraToBounds(this.fragment.googleMap, this.boundsBuilder.build(), 150);
    }
}
