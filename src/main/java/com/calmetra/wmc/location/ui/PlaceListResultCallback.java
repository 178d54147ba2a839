/*
 * Receives the user's saved places from the geolocation API and stores them on the map fragment.
 * With showAfterLoad set, it queues a RefreshListTask through runWhenReady; otherwise it calls
 * refreshUi at once.
 */
package com.calmetra.wmc.location.ui;

import com.dortatra.wcl.Place;
import com.dortatra.wcl.api.GeolocationAPI;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiLog;

/**
 * A class that implements the result of getting the user places
 */
class PlaceListResultCallback implements GeolocationAPI.PlaceListCallback {

   final BaseLocationFragment fragment;
   final boolean showAfterLoad;

   PlaceListResultCallback(BaseLocationFragment fragment, boolean showAfterLoad) {
      this.fragment = fragment;
      this.showAfterLoad = showAfterLoad;
   }

   @Override
   public void onPlaceList(List<Place> places) {
      UiLog.debug(BaseLocationFragment.TAG, "onPlaceList | places=" + places);
      // A null result becomes an empty list, so later readers of places never see null.
      fragment.places = places != null ? places : new ArrayList<Place>();
      if (showAfterLoad) {
         fragment.runWhenReady(new RefreshListTask(this, fragment));
      }
      else {
         fragment.refreshUi();
      }
   }
}
