// Stand-in for the Google Places compat library (not served by any registry): the places around the
// device.
package com.google.android.libraries.places.compat;

import com.google.android.libraries.places.compat.internal.zzil;

import java.util.List;

public class PlaceLikelihoodBufferResponse extends zzil<PlaceLikelihood, PlaceLikelihoodBufferResponse> {

    public PlaceLikelihoodBufferResponse(List<PlaceLikelihood> places) {
        super(places);
    }
}
