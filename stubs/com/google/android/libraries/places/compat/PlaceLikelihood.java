// Stand-in for the Google Places compat library (not served by any registry): a place near the
// device and how likely the device is there.
package com.google.android.libraries.places.compat;

public interface PlaceLikelihood {

    Place getPlace();

    float getLikelihood();
}
