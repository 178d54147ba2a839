/*
 * Reloads the slider from the fragment's places list and removes the current marker from the map.
 * With no places left, the activity closes and nothing else runs.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.model.Marker;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RefreshLocationsTask extends FragmentSafeRunnable {
    final FavoriteLocationFragment fragment;

    RefreshLocationsTask(FavoriteLocationFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        if (this.fragment.places.size() == 0) {
            this.fragment.closeActivity();
            return;
        }
        LocationSliderFragment model = this.fragment.getLocationFragment();
        if (model == null) {
            return;
        }
        // The whole places list replaces the slider entries, so changes made to places since the
        // last load appear.
        model.setPlaceEntries(this.fragment.places);
        Marker marker = this.fragment.currentMarker;
        if (marker != null) {
            marker.remove();
        }
    }
}
