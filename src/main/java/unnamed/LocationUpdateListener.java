package unnamed;

import android.location.Location;

/**
 * Receives the results of a search for the current location.
 */
public interface LocationUpdateListener {

    void onLocationUpdate(Location location);

    void onSearchStarted();

    void onSearchStopped();

    void onError();
}
