/*
 * Starts a shared map session with a peer once the user's location is known. On a location update
 * it stops the finder and signals the optional location callback. It then stores the position in
 * the manager and asks the enriched calling API to start the map at that position, passing a
 * MapStoredCallback built on this listener. Each failure callback reports its matching failure and
 * then stops the finder.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import android.location.Location;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.calmetra.wmc.location.CurrentLocationFinder;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.LocationUpdateListener;
import unnamed.UiLog;

class StartMapLocationListener implements LocationUpdateListener {

    final SharedSketchAndMapManagerImpl manager;
    final SessionLocationCallback callback;
    final CurrentLocationFinder locationManager;
    final SessionDataCallback listener;
    final URI uri;

    StartMapLocationListener(SharedSketchAndMapManagerImpl manager,
            SessionLocationCallback callback, CurrentLocationFinder locationManager,
            SessionDataCallback listener, URI uri) {
        this.manager = manager;
        this.callback = callback;
        this.locationManager = locationManager;
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public void onLocationUpdate(Location location) {
        UiLog.debug("SharedSketchAndMapManager",
                "startSharedMapSession | onCurrentLocationUpdated | Location acquired | location="
                        + DebugStrings.androidLocationToString(location));
        locationManager.disconnect();
        if (callback != null) {
            // onLocationAcquired fires before the API is fetched, so it is reported even when no
            // session start follows.
            callback.onLocationAcquired();
        }
        manager.currentGeoUri = new GeoURI(location.getLatitude(), location.getLongitude());
        EnrichedCallingAPI client = AccountApiProvider.getEnrichedCallingApi();
        // Without an enriched calling API the method returns after storing currentGeoUri, so the
        // manager keeps the position while no map starts.
        if (client == null) {
            return;
        }
        client.startSharedMap(new MapStoredCallback(this), uri, manager.currentGeoUri);
    }

    @Override
    public void onSearchStarted() {
        UiLog.warnMessage("SharedSketchAndMapManager",
                "startSharedMapSession | onNoLocationProvider | No location provider. Unable to "
                        + "start shared session.");
        // onSearchStarted reports onNoLocationProvider, onSearchStopped reports
        // onAcquireLocationFailed and onError reports onImproveLocationAccuracy. On these paths
        // the callback is told before the finder disconnects, the reverse of the success path.
        if (callback != null) {
            callback.onNoLocationProvider();
        }
        locationManager.disconnect();
    }

    @Override
    public void onSearchStopped() {
        UiLog.warnMessage("SharedSketchAndMapManager",
                "startSharedMapSession | onAcquireLocationFailed | Acquire location failed. "
                        + "Unable to start shared session.");
        if (callback != null) {
            callback.onAcquireLocationFailed();
        }
        locationManager.disconnect();
    }

    @Override
    public void onError() {
        UiLog.warnMessage("SharedSketchAndMapManager",
                "startSharedMapSession | onImproveLocationAccuracy | Improve location accuracy. "
                        + "Unable to start shared session.");
        if (callback != null) {
            callback.onImproveLocationAccuracy();
        }
        locationManager.disconnect();
    }
}
