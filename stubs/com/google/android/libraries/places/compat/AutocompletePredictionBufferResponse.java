// Stand-in for the Google Places compat library (not served by any registry): the suggestions of a
// place search.
package com.google.android.libraries.places.compat;

import com.google.android.libraries.places.compat.internal.zzil;

import java.util.List;

public class AutocompletePredictionBufferResponse extends zzil<AutocompletePrediction, AutocompletePredictionBufferResponse> {

    public AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        super(predictions);
    }
}
