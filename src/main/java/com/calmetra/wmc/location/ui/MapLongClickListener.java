/*
 * Handles a long press on the map by dropping a location marker at the pressed point. It returns
 * early when locationMode is 1, 3 or 5.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import unnamed.UiLog;

/**
 * Listener for {@link BaseLocationFragment} map long click events
 */
class MapLongClickListener implements GoogleMap.OnMapLongClickListener {

   final BaseLocationFragment fragment;

   MapLongClickListener(BaseLocationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onMapLongClick(LatLng latlng) {
      int locationMode = fragment.locationMode;
      if (locationMode == 1 || locationMode == 3 || locationMode == 5) {
         // No marker is added in these modes
         return;
      }
      UiLog.debug(BaseLocationFragment.TAG,
                  "addMarker(LatLng position)");
      // The location fragment can be null, so it is checked before selectEntryType(1) runs.
      if (fragment.getLocationFragment() != null) {
         fragment.getLocationFragment().selectEntryType(1);
      }
      // The marker gets a null title and the value 5, and the listener is rebound only after the
      // marker exists.
      fragment.addLocationMarker(latlng, null, 5);
      fragment.bindLocationListener();
   }

}
