/*
 * Passes every incoming-location event to LocationManager.handleEventLocation with only the
 * location; the sender id and additional status code are dropped.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.GeolocationAPI;

final class IncomingLocationListener implements GeolocationAPI.EventIncomingLocationCallback
{

    @Override
    public void onEventIncomingLocation(int from, Location location, int additionalStatusCode)
    {
        LocationManager.handleEventLocation(location);
    }

}
