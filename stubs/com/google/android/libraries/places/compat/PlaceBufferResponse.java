// Stand-in for the Google Places compat library (not served by any registry): the places found by id.
package com.google.android.libraries.places.compat;

import com.google.android.libraries.places.compat.internal.zzil;

import java.util.List;

public class PlaceBufferResponse extends zzil<Place, PlaceBufferResponse> {

    public PlaceBufferResponse(List<Place> places) {
        super(places);
    }
}
