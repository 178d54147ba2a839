/*
 * A LocationCallback that ignores every location it receives. It is used where an API needs a
 * callback but the result is not needed.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;

final class SilentLocationCallback implements ConversationAPI.LocationCallback {
    @Override
    public void onLocation(Location location) {

    }
}
