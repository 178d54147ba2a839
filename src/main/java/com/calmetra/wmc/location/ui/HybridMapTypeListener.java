/*
 * Callback for the hybrid entry in the layers dialog; it switches the fragment's Google map to
 * hybrid imagery.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.GoogleMap;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * Hybrid map type listener
 */
class HybridMapTypeListener implements UiCallback {

   final LayersClickListener owner;

   HybridMapTypeListener(LayersClickListener owner) {
      this.owner = owner;
   }

   @Override
   public void handleUiEvent(BaseFragment sourceFragment) {
      // The source fragment is ignored; the map is read through the owning LayersClickListener
      // when clicked.
      owner.fragment.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
   }

}
