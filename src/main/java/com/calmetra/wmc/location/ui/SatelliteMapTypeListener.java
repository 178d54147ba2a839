/*
 * Callback for the satellite entry in the layers dialog; it switches the fragment's Google map to
 * satellite imagery.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.GoogleMap;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * Satellite map type listener
 */
class SatelliteMapTypeListener implements UiCallback {

   final LayersClickListener owner;

   SatelliteMapTypeListener(LayersClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void handleUiEvent(BaseFragment sourceFragment) {
      // The given source fragment is ignored, and googleMap is read at click time.
      owner.fragment.googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

   }
}
