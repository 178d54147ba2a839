/*
 * Receives the outcome of one location lookup for a CurrentLocationTask. Every callback first
 * disconnects the CurrentLocationFinder. A fix is handed to the task's manager so an address can
 * be looked up for it. The three other events report a status code straight to the task's
 * callback, with no coordinates.
 */
package com.calmetra.wmc.location;

import android.location.Location;

import androidx.annotation.NonNull;

import unnamed.LocationUpdateListener;
import unnamed.UiLog;

class CurrentLocationCallback implements LocationUpdateListener
{

    final CurrentLocationTask outer;
    final CurrentLocationFinder lock;

    CurrentLocationCallback(CurrentLocationTask outer, CurrentLocationFinder lock)
    {
        this.outer = outer;
        this.lock = lock;
    }

    @Override
    public void onLocationUpdate(@NonNull Location location)
    {
        lock.disconnect();
        UiLog.debug("LocationManagerImpl", "getCurrentLocation | onCurrentLocationUpdated | Location acquired | lat=" + location.getLatitude() + " long=" + location.getLongitude());
        // The address lookup runs through AddressLoadedCallback, which keeps this listener and the
        // raw fix for when the address arrives.
        outer.manager.sendLocationAt(location.getLatitude(), location.getLongitude(), new AddressLoadedCallback(this, location));
    }

    @Override
    public void onSearchStarted()
    {
        lock.disconnect();
        UiLog.debug("LocationManagerImpl", "getCurrentLocation | onNoLocationProvider");
        // With no fix, both coordinates are passed as Integer.MAX_VALUE and the three trailing
        // fields as null. The failure paths differ only in the first argument: 2 here, then 0 and
        // 3 below.
        outer.callback.onCurrentLocation(2, Integer.MAX_VALUE, Integer.MAX_VALUE, null, null, null);
    }

    @Override
    public void onSearchStopped()
    {
        lock.disconnect();
        UiLog.debug("LocationManagerImpl", "getCurrentLocation | onAcquireLocationFailed");
        outer.callback.onCurrentLocation(0, Integer.MAX_VALUE, Integer.MAX_VALUE, null, null, null);
    }

    @Override
    public void onError()
    {
        lock.disconnect();
        UiLog.debug("LocationManagerImpl", "getCurrentLocation | onImproveLocationAccuracy");
        outer.callback.onCurrentLocation(3, Integer.MAX_VALUE, Integer.MAX_VALUE, null, null, null);
    }

}
