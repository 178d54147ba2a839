// Stand-in for the Google Places compat library (not served by any registry): a place, with the
// members the app calls.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();

    /** Returns a copy that stays valid after its buffer is released. */
    Place freeze();
}
