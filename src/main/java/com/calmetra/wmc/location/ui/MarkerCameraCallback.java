/*
 * Marker-creation callback that maps the new marker to its slider entry. When that entry is the
 * selected one, it makes the marker current, moves the camera to the stored position and shows the
 * marker's info.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import unnamed.LocationListItem;
import unnamed.MarkerListener;

class MarkerCameraCallback implements MarkerListener {
    final BaseLocationFragment fragment;
    final LocationListItem place;
    final LocationSliderFragment model;
    final LatLng position;

    MarkerCameraCallback(BaseLocationFragment fragment, LocationListItem place, LocationSliderFragment model, LatLng latLng) {
        this.fragment = fragment;
        this.place = place;
        this.model = model;
        this.position = latLng;
    }

    @Override
    public void onMarkerClick(Marker marker) {
        // Without both a marker and an entry, nothing is recorded.
        if (marker == null || place == null) {
            return;
        }
        this.fragment.markerEntries.put(marker, this.place);
        if (this.model.getEntryPosition(this.place) == this.fragment.selectedPosition) {
            this.fragment.currentMarker = marker;
            // Zoom 15 centers closely on the stored LatLng; moveCamera jumps there without
            // animation.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(this.position, 15.0f);
            this.fragment.googleMap.moveCamera(cameraUpdate);
            this.fragment.showMarkerInfo(this.fragment.currentMarker);
        }
    }
}
