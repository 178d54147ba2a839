/*
 * Tracks drags of map markers. When a drag starts, the current marker's snippet switches to an
 * acquiring-address text and its info window closes. When it ends, the new position is saved to
 * the dragged marker's entry, a coordinates update is requested from LocationManager with a mode-3
 * callback, and the camera animates to the drop point. Both handlers return early once the
 * fragment has no activity.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.galsavik.join.R;
import com.calmetra.wmc.location.LocationManager;

import unnamed.LocationListItem;
import unnamed.UiLog;

class MarkerDragListener implements GoogleMap.OnMarkerDragListener {
    final MapReadyCallback fragment;

    MarkerDragListener(MapReadyCallback mapReadyCallback) {
        this.fragment = mapReadyCallback;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        if (this.fragment.fragment.getActivity() == null) {
            return;
        }
        UiLog.debug(BaseLocationFragment.TAG, "setMapUiComponents onMarkerDragEnd");
        // Only markers recorded in markerEntries are saved, using the entry's view type as the
        // mode; the coordinate update and the camera move run either way.
        LocationListItem locationEntry = this.fragment.fragment.markerEntries.get(marker);
        if (locationEntry != null) {
            int mode = locationEntry.getViewType();
            this.fragment.fragment.saveLocationEntry(mode, marker.getPosition(), null, null);
        }
        LatLng latLng = marker.getPosition();
        LocationManager.getInstance().updateCoordinates(latLng.latitude, latLng.longitude, this.fragment.fragment.createLocationCallback(3));
        // Recenters on the drop point while keeping the current zoom level.
        this.fragment.fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), this.fragment.fragment.googleMap.getCameraPosition().zoom));
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        if (this.fragment.fragment.getActivity() == null) {
            return;
        }
        UiLog.debug(BaseLocationFragment.TAG, "setMapUiComponents onMarkerDragStart");
        if (this.fragment.fragment.currentMarker != null) {
            // Shows the acquiring text while the new address is looked up after the drop.
            this.fragment.fragment.currentMarker.setSnippet(this.fragment.fragment.getString(R.string.location_acquiring_address));
            this.fragment.fragment.currentMarker.hideInfoWindow();
        }
    }
}
