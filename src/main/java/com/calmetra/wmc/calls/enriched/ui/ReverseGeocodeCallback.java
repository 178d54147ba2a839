/*
 * Receives a reverse geocoding result and posts the address to the display view's UI thread as an
 * AddressLoadedRunnable; the other two strings are ignored.
 */
package com.calmetra.wmc.calls.enriched.ui;

import unnamed.StringTripleCallback;

class ReverseGeocodeCallback implements StringTripleCallback {

    final EnrichedCallDisplayView view;

    /**
     * The latitude and longitude are kept so that a later tap on the location label can share the
     * exact coordinates.
     */
    final double latitude;

    final double longitude;

    ReverseGeocodeCallback(EnrichedCallDisplayView view, double latitude, double longitude) {
        this.view = view;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void onResult(final String address, String starName, String postName) {
        view.post(new AddressLoadedRunnable(this, address));
    }
}
