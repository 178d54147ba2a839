/*
 * Runs after a place has been saved. It appends the place to the map fragment's places list, then
 * updates the places count and rebinds the location listener. The fragment is reached through the
 * PlaceUpdateResultCallback and SavePlaceNameCallback chain.
 */
package com.calmetra.wmc.location.ui;

import com.dortatra.wcl.Place;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task to be executed after a place is added to the user list
 */
class AddPlaceToListTask extends FragmentSafeRunnable {

   final PlaceUpdateResultCallback owner;
   final Place place;

   AddPlaceToListTask(PlaceUpdateResultCallback placeUpdateResultCallback, BaseFragment fragment, Place place) {
      super(fragment);
      owner = placeUpdateResultCallback;
      this.place = place;
   }

   @Override
   public void runOnFragment() {
      // The place is added first so that the count update and the rebind both see it.
      owner.owner.fragment.places.add(place);
      owner.owner.fragment.updatePlacesCount();
      owner.owner.fragment.bindLocationListener();
   }

}
