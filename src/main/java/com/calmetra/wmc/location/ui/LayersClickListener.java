/*
 * On a click of the layers button, builds a dialog with three map types: map, hybrid and
 * satellite. Each entry carries a callback that holds this listener, and the callback reaches the
 * fragment's googleMap through it to set the type.
 */
package com.calmetra.wmc.location.ui;

import android.view.View;

import com.galsavik.join.R;

import unnamed.DialogManager;
import unnamed.ListItemConfig;

/**
 * Listener for the {@link BaseLocationFragment} layers button
 */
class LayersClickListener implements View.OnClickListener {

   final BaseLocationFragment fragment;

   LayersClickListener(BaseLocationFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      ListItemConfig.Builder builder = new ListItemConfig.Builder(1, 0);
      builder.setTitle("Location layers");
      builder.setSubject(fragment.getString(R.string.location_layers));
      // All three entries take the same empty text, -1 and false, and differ only in label and
      // callback.
      builder.addEntryFull(fragment.getString(R.string.location_map), "", -1, new NormalMapTypeListener(this), false);
      builder.addEntryFull(fragment.getString(R.string.location_hybrid), "", -1, new HybridMapTypeListener(this), false);
      builder.addEntryFull(fragment.getString(R.string.location_satellite), "", -1, new SatelliteMapTypeListener(this), false);
      // Each click builds and submits a new dialog request; nothing here tracks or dismisses an
      // earlier one.
      DialogManager.get().createDialogFromRequest(builder.build());
   }

}
