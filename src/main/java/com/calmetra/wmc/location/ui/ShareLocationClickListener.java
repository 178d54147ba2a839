/*
 * Passes the selected entry's coordinates to LocationUtils.openLocationInMaps when the share
 * button is clicked, or shows a short snackbar saying the location is still being acquired.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.location.LocationUtils;

import unnamed.LocationListItem;

/**
 * Listener for the {@link BaseLocationFragment} share location button
 */
class ShareLocationClickListener implements View.OnClickListener {

   final BaseLocationFragment fragment;

   ShareLocationClickListener(BaseLocationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      LocationListItem selectedEntry = fragment.getSelectedEntry();

      // A null entry and an entry with null coordinates are handled alike and return before the
      // maps call.
      if (selectedEntry == null || selectedEntry.getLatLng() == null) {
         SnackbarUtils.showShortRes(fragment.getView(), R.string.location_acquiring_location);
         return;
      }
      LocationUtils.openLocationInMaps(fragment, selectedEntry.getLatLng());
   }

}
