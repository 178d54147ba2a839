/*
 * Toggles whether the fragment's selected entry is a favorite, keyed by its coordinates: a saved
 * place is removed directly, and an unsaved one goes through the add dialog with its title and
 * subtitle.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.components.SnackbarUtils;

import unnamed.LocationListItem;

/**
 * Listener for the {@link BaseLocationFragment} add/remove favorite location button
 */
class FavoriteClickListener implements View.OnClickListener {

   final BaseLocationFragment fragment;

   FavoriteClickListener(BaseLocationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      LocationListItem entry = fragment.getSelectedEntry();
      // Without an entry or its coordinates there is nothing to look up, so nothing changes.
      if (entry == null || entry.getLatLng() == null) {
         SnackbarUtils.showShortRes(fragment.getView(), R.string.location_acquiring_location);
         return;
      }

      if (fragment.containsPlace(entry.getLatLng())) {
         // After removing, the listener is rebound and the same entry is shown again.
         fragment.removeLocation(entry.getLatLng());
         fragment.bindLocationListener();
         fragment.showEntry(entry);
      }
      else {
         fragment.showAddToFavoritesDialog(entry.getLatLng(), entry.getDisplayTitle(), entry.getSubtitle());
      }
   }

}
