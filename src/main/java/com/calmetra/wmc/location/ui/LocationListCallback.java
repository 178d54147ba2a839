/*
 * Receives shared locations from the geolocation API and posts a SharedLocationsTask with the
 * list, which may be null or empty, to the fragment's handler.
 */
package com.calmetra.wmc.location.ui;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.GeolocationAPI;

import java.util.List;

class LocationListCallback implements GeolocationAPI.LocationListCallback {
    final LocationFragment fragment;

    LocationListCallback(LocationFragment locationFragment) {
        this.fragment = locationFragment;
    }

    @Override
    public void onLocationList(List<Location> list) {
        this.fragment.postToHandler(new SharedLocationsTask(this, this.fragment, list));
    }
}
