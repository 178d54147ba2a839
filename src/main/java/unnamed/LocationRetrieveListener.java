/*
 * Receives a retrieved location and hands it, with this listener, to a LocationShareTask. The
 * share fragment runs that task through runWhenReady instead of on the callback directly.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.GeolocationAPI;
import com.calmetra.wmc.application.ui.BaseFragment;

class LocationRetrieveListener implements GeolocationAPI.LocationGetCallback {
    final LocationShareFragment owner;

    LocationRetrieveListener(LocationShareFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLocationRetrieved(Location location) {
        BaseFragment fragment = this.owner;
        fragment.runWhenReady(new LocationShareTask(this, fragment, location));
    }
}
