/*
 * Receives a reverse-geocoding result for a coordinate. It caches the result and passes the
 * address, locality and country to the manager.
 */
package com.calmetra.wmc.location;

import com.google.android.gms.maps.model.LatLng;

import unnamed.GeoLocation;
import unnamed.OnLocationPickedListener;

class GeocodeCallback implements OnLocationPickedListener
{

    final LocationManagerImpl manager;
    final LatLng latLng;

    GeocodeCallback(LocationManagerImpl manager, LatLng latLng)
    {
        this.manager = manager;
        this.latLng = latLng;
    }

    @Override
    public void onLocationPicked(LatLng latLng, GeoLocation geoLocation)
    {
        // A null result reaches the manager with null address fields and leaves the cache
        // unchanged.
        if (geoLocation == null)
        {
            manager.notifyAddressResolved(latLng, null, null, null);
            return;
        }

        // The cache key is the string form of the coordinate stored at construction, not the
        // latLng argument passed in.
        manager.addressCache.put(this.latLng.toString(), geoLocation);
        manager.notifyAddressResolved(latLng, geoLocation.getAddress(), geoLocation.getLocality(), geoLocation.getCountry());
    }

}
