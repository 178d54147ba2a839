/*
 * Sends the user's own position into the shared map once a location arrives. On success it stops
 * the location finder and stores the position as the manager's currentGeoUri. It then sends that
 * position as an outgoing map user action through the manager and passes the action to every
 * registered map action listener. Each of the three other callbacks logs a warning and stops the
 * finder without sending anything.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import android.location.Location;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.actions.EnrichedCallingSharedMapUser;
import com.calmetra.wmc.location.CurrentLocationFinder;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.DebugStrings;

import java.util.Collections;

import unnamed.EnrichedActionsListener;
import unnamed.LocationUpdateListener;
import unnamed.UiLog;

class SendPositionLocationListener implements LocationUpdateListener {

    final SharedSketchAndMapManagerImpl manager;
    final CurrentLocationFinder locationManager;

    SendPositionLocationListener(SharedSketchAndMapManagerImpl manager,
            CurrentLocationFinder locationManager) {
        this.manager = manager;
        this.locationManager = locationManager;
    }

    @Override
    public void onLocationUpdate(Location location) {
        UiLog.debug("SharedSketchAndMapManager",
                "sendMyPosition | onCurrentLocationUpdated | Location acquired. | location="
                        + DebugStrings.androidLocationToString(location));
        locationManager.disconnect();
        // currentGeoUri is shared manager state: StartMapLocationListener also writes it, and
        // CancelSessionsTask clears it.
        manager.currentGeoUri = new GeoURI(location.getLatitude(), location.getLongitude());
        EnrichedCallingSharedModuleAction action = new EnrichedCallingSharedMapUser(
                manager.currentGeoUri);
        action.setIncoming(false);
        manager.sendSharedMapAction(action);
        // Each listener gets the same action object as a singleton list through onActionsRemoved,
        // together with the URI that UriManager returns for type 0.
        for (EnrichedActionsListener listener : manager.mapActionListeners) {
            listener.onActionsRemoved(UriManager.getInstance().getUriByType(0),
                    Collections.singletonList(action));
        }
    }

    @Override
    public void onSearchStarted() {
        UiLog.warnMessage("SharedSketchAndMapManager",
                "sendMyPosition | onNoLocationProvider | No location provider. Unable to start "
                        + "shared session.");
        locationManager.disconnect();
    }

    @Override
    public void onSearchStopped() {
        UiLog.warnMessage("SharedSketchAndMapManager",
                "sendMyPosition | onAcquireLocationFailed | Acquire location failed. Unable to "
                        + "start shared session.");
        locationManager.disconnect();
    }

    @Override
    public void onError() {
        UiLog.warnMessage("SharedSketchAndMapManager",
                "sendMyPosition | onImproveLocationAccuracy | Improve location accuracy. Unable to"
                        + " start shared session.");
        locationManager.disconnect();
    }
}
