// Stand-in for the Google Places compat library (not served by any registry). The Places server
// can't be reached from here, so the current-place query completes with no places around.
package com.google.android.libraries.places.compat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public class PlaceDetectionClient {

    PlaceDetectionClient() {
    }

    public Task<PlaceLikelihoodBufferResponse> getCurrentPlace(PlaceFilter filter) {
        return Tasks.forResult(new PlaceLikelihoodBufferResponse(Collections.<PlaceLikelihood>emptyList()));
    }
}
