/*
 * An LRU cache of resolved GeoLocation addresses keyed by a coordinate string. sizeOf returns 1,
 * so maxSize counts entries, for example 100 addresses, rather than bytes.
 */
package com.calmetra.wmc.location;

import android.util.LruCache;

import unnamed.GeoLocation;

class AddressCache extends LruCache<String, GeoLocation> {

    final LocationManagerImpl manager;

    AddressCache(LocationManagerImpl manager, int maxSize) {
        super(maxSize);
        this.manager = manager;
    }

    @Override
    protected int sizeOf(String key, GeoLocation value) {
        return 1;
    }
}
