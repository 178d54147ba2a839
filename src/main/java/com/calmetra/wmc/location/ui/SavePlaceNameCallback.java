/*
 * Handles confirmation of the place-naming dialog. It takes the trimmed typed name and builds a
 * Place from it, the address and position captured at construction, and precision 0.0. The Place
 * is then sent to the geolocation API. A PlaceUpdateResultCallback wrapping this object receives
 * the saved place and reaches the fragment through it.
 */
package com.calmetra.wmc.location.ui;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.api.GeolocationAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.AccountApiProvider;

import unnamed.CustomDialogFragment;
import unnamed.UiCallback;

/**
 * The callback when the user presses the button to add a name to a place
 */
class SavePlaceNameCallback implements UiCallback {

   final BaseLocationFragment fragment;
   final String address;
   final LatLng position;

   SavePlaceNameCallback(BaseLocationFragment fragment, String address, LatLng position) {
      this.fragment = fragment;
      this.address = address;
      this.position = position;
   }

   @Override
   public void handleUiEvent(BaseFragment sourceFragment) {
      // The cast assumes the event comes from a CustomDialogFragment; any other source type throws
      // ClassCastException.
      CustomDialogFragment d = (CustomDialogFragment) sourceFragment;
      String placeName = d.getInputText().trim();
      // A blank or whitespace-only name is dropped silently, as is the request when no geolocation
      // API is available.
      if (TextUtils.isEmpty(placeName)) {
         return;
      }
      GeolocationAPI geolocationApi = AccountApiProvider.getGeolocationApi();
      if (geolocationApi == null) {
         return;
      }
      Place newPlace = new Place();
      newPlace.setName(placeName);
      newPlace.setAddress(address);
      newPlace.setLatitude(position.latitude);
      newPlace.setLongitude(position.longitude);
      newPlace.setPrecision(0.0);
      geolocationApi.updatePlace(new PlaceUpdateResultCallback(this), newPlace);
   }

}
