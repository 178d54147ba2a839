/*
 * Forwards a reverse-geocoded address, locality and country, together with the fix's latitude and
 * longitude, to the current-location result listener two levels up the callback chain.
 */
package com.calmetra.wmc.location;

import android.location.Location;

import unnamed.StringTripleCallback;
import unnamed.UiLog;

class AddressLoadedCallback implements StringTripleCallback
{

    final CurrentLocationCallback outer;
    final Location location;

    AddressLoadedCallback(CurrentLocationCallback outer, Location location)
    {
        this.outer = outer;
        this.location = location;
    }

    @Override
    public void onResult(String address, String locality, String country)
    {
        UiLog.debug("LocationManagerImpl", "getCurrentLocation | onAddressLoaded | Location address | address=" + address + " locality=" + locality +
                " country=" + country);

        // Status 4 reports a fix with its address. The listener is reached through
        // CurrentLocationCallback to its CurrentLocationTask.
        outer.outer.callback.onCurrentLocation(4, location.getLatitude(), location.getLongitude(), address, locality, country);
    }

}
