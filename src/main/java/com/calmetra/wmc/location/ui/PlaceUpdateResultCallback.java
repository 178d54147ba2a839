/*
 * Called when the geolocation API reports a saved place; it queues an AddPlaceToListTask on the
 * naming callback's fragment through runWhenReady.
 */
package com.calmetra.wmc.location.ui;

import com.dortatra.wcl.Place;
import com.dortatra.wcl.api.GeolocationAPI;

/**
 * A callback to be used after someone updates a place
 */
class PlaceUpdateResultCallback implements GeolocationAPI.PlaceUpdateCallback {

   final SavePlaceNameCallback owner;

   PlaceUpdateResultCallback(SavePlaceNameCallback savePlaceNameCallback) {
      owner = savePlaceNameCallback;
   }

   @Override
   public void onPlaceUpdate(Place place) {
      owner.fragment.runWhenReady(new AddPlaceToListTask(this, owner.fragment, place));
   }

}
