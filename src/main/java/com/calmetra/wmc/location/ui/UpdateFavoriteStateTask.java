/*
 * Sets the favorites button's selected state to whether the location fragment's selected entry is
 * among its saved places. The work runs in runOnFragment of a FragmentSafeRunnable, which is built
 * on the BaseFragment argument rather than on the location fragment it reads.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.LocationListItem;

class UpdateFavoriteStateTask extends FragmentSafeRunnable {

   final BaseLocationFragment locationFragment;

   UpdateFavoriteStateTask(BaseLocationFragment locationFragment, BaseFragment fragment) {
      super(fragment);
      this.locationFragment = locationFragment;
   }

   @Override
   public void runOnFragment() {
      LocationListItem entry = locationFragment.getSelectedEntry();
      // With no selection, the button keeps its current state.
      if (entry == null) {
         return;
      }
      boolean isFavorite = locationFragment.containsPlace(entry.getLatLng());
      View favoritesView = locationFragment.getView().findViewById(R.id.iv_button_favorites);
      favoritesView.setSelected(isFavorite);
   }

}
