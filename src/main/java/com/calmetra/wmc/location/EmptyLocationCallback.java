/*
 * A LocationCallback whose onLocation does nothing, for calls that need a callback but have no use
 * for the result.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;

final class EmptyLocationCallback implements ConversationAPI.LocationCallback {
    @Override
    public void onLocation(Location location) {

    }
}
