/*
 * Geolocation callback for a place update that schedules a MarkerUpdateTask on the renaming
 * FavoriteLocationFragment through runWhenReady. The place passed back is not read; the task uses
 * the name kept here.
 */
package com.calmetra.wmc.location.ui;

import com.dortatra.wcl.Place;
import com.dortatra.wcl.api.GeolocationAPI;

class PlaceUpdateHandler implements GeolocationAPI.PlaceUpdateCallback {

    final PlaceRenameAction parent;
    final String placeName;

    PlaceUpdateHandler(PlaceRenameAction parent, String placeName) {
        this.parent = parent;
        this.placeName = placeName;
    }

    @Override
    public void onPlaceUpdate(Place place) {
        MarkerUpdateTask updateTask = new MarkerUpdateTask(this, parent.owner);
        parent.owner.runWhenReady(updateTask);
    }
}
