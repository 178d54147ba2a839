/*
 * Stores the ready GoogleMap in the fragment and configures it from the fragment's map type and
 * locationMode. It also registers the fragment as the map-loaded callback and attaches marker
 * click and drag listeners, each given this callback. Fragment code that checks googleMap for null
 * can proceed once this has run.
 */
package com.calmetra.wmc.location.ui;

import android.Manifest;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.calmetra.wmc.utils.PermissionUtils;

class MapReadyCallback implements OnMapReadyCallback {
    final BaseLocationFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment The fragment.
     */
    MapReadyCallback(BaseLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        fragment.googleMap = googleMap;
        fragment.googleMap.setMapType(fragment.mapType);

        fragment.googleMap.getUiSettings().setAllGesturesEnabled(true);
        // The built-in my-location button and zoom controls are turned off.
        fragment.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        fragment.googleMap.getUiSettings().setZoomControlsEnabled(false);
        fragment.googleMap.getUiSettings().setCompassEnabled(true);

        // Only mode 5 turns off the map toolbar; other modes keep the default.
        if (fragment.locationMode == 5) {
            fragment.googleMap.getUiSettings().setMapToolbarEnabled(false);
        }

        fragment.googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(fragment.getActivity().getLayoutInflater()));
        // The fragment's onMapLoaded runs once the map has finished loading.
        fragment.googleMap.setOnMapLoadedCallback(fragment);

        // The camera zooms in by 15 levels unless the fragment is in mode 0 without fine location.
        // For example, mode 0 without the permission keeps the default camera.
        if (fragment.locationMode != 0 ||
                PermissionUtils.areAllPermissionsGrantedFor(fragment.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomBy(15);
            fragment.googleMap.moveCamera(cameraUpdate);
        }

        fragment.googleMap.setOnMarkerClickListener(new MarkerClickListener(this));
        fragment.googleMap.setOnMarkerDragListener(new MarkerDragListener(this));
    }
}
