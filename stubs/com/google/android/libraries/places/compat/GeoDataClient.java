// Stand-in for the Google Places compat library (not served by any registry). The Places server
// can't be reached from here, so every query completes successfully with no places found.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class GeoDataClient {

    GeoDataClient() {
    }

    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        return Tasks.forResult(new PlaceBufferResponse(Collections.<Place>emptyList()));
    }

    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds,
                                                                                 AutocompleteFilter filter) {
        return Tasks.forResult(new AutocompletePredictionBufferResponse(Collections.<AutocompletePrediction>emptyList()));
    }
}
