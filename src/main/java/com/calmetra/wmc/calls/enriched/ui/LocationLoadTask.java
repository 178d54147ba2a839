/*
 * A task bound to the fragment that runs when coordinates are ready. It hides the upload wheel,
 * asks the screen to show these coordinates on the map and then refreshes the call buttons.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class LocationLoadTask extends FragmentSafeRunnable {

    final EnrichedCallFragment screen;
    final double latitude;
    final double longitude;

    LocationLoadTask(EnrichedCallFragment screen, BaseFragment fragment,
                     double latitude, double longitude) {
        super(fragment);
        this.screen = screen;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void runOnFragment() {
        screen.locationUploadWheel.setVisibility(View.GONE);
        screen.showLocationOnMap(latitude, longitude);
        // The buttons are refreshed after the map request, once the screen has been given the new
        // coordinates.
        screen.updateCallButtonsState();
    }
}
