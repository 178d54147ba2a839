/*
 * Deferred step after the place list loads: it updates the fragment's places count and rebinds its
 * location listener. The fragment is reached through the queuing callback.
 */
package com.calmetra.wmc.location.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Task to be executed after getting a list of places
 */
class RefreshListTask extends FragmentSafeRunnable {

   final PlaceListResultCallback outer;

   RefreshListTask(PlaceListResultCallback placeListResultCallback, BaseFragment fragment) {
      super(fragment);
      outer = placeListResultCallback;
   }

   @Override
   public void runOnFragment() {
      outer.fragment.updatePlacesCount();
      outer.fragment.bindLocationListener();
   }

}
