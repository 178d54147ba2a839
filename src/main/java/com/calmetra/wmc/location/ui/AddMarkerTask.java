/*
 * Adds a prepared marker to the map and passes the new marker to the icon callback's listener,
 * which binds it to its entry; it runs once posted through the fragment's handler.
 */
package com.calmetra.wmc.location.ui;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class AddMarkerTask extends FragmentSafeRunnable {
    final MarkerIconCallback task;
    final MarkerOptions options;

    AddMarkerTask(MarkerIconCallback markerIconCallback, BaseFragment fragment, MarkerOptions options) {
        super(fragment);
        this.task = markerIconCallback;
        this.options = options;
    }

    @Override
    public void runOnFragment() {
        // The map is reached through the icon callback's fragment, not through the fragment given
        // to the constructor.
        Marker marker = this.task.fragment.googleMap.addMarker(this.options);
        this.task.markerCallback.onMarkerClick(marker);
    }
}
