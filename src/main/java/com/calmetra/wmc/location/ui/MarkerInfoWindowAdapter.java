/*
 * Gives the Google map a custom info window for markers: a location_popup view that shows the
 * marker's title.
 */
package com.calmetra.wmc.location.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.galsavik.join.R;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

   private LayoutInflater inflater;

   public MarkerInfoWindowAdapter(LayoutInflater inflater) {
      this.inflater = inflater;
   }

   @Override
   public View getInfoWindow(Marker marker) {

      // A fresh view is inflated on every call, with no parent, because the map takes ownership of
      // the returned view.
      View view = inflater.inflate(R.layout.location_popup, null);
      TextView pos = view.findViewById(R.id.title);
      pos.setText(marker.getTitle());
      return view;
   }

   /**
    * The map asks for contents only when getInfoWindow returns null, which it does not do here.
    */
   @Override
   public View getInfoContents(Marker marker) {
      return null;
   }
}
