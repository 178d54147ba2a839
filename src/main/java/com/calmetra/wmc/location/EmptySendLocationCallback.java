/*
 * Location-sent callback that does nothing with the sent location or its controller, for sends
 * whose outcome needs no follow-up.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.GeolocationAPI;

/**
 * The controller is kept but not used by the callback below.
 */
class EmptySendLocationCallback implements GeolocationAPI.SendLocationCallback {

    final LocationController controller;

    EmptySendLocationCallback(LocationController controller) {
        this.controller = controller;
    }

    @Override
    public void onLocationSent(Location location) {
        // Do nothing
    }
}
