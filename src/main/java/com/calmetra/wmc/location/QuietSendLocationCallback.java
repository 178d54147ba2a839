/*
 * Callback for a sent location that ignores the result and leaves its controller untouched, so the
 * send finishes with no UI follow-up.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.GeolocationAPI;

/**
 * The controller is kept but not read by onLocationSent.
 */
class QuietSendLocationCallback implements GeolocationAPI.SendLocationCallback {

    final LocationController controller;

    QuietSendLocationCallback(LocationController controller) {
        this.controller = controller;
    }

    @Override
    public void onLocationSent(Location location) {
        // Do nothing
    }
}
