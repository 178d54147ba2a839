/*
 * Turns a Places fetch-by-id result into a list of Place objects for the callback, which is called
 * once per result: with the places on success, or with null if the request failed or found
 * nothing.
 */
package com.calmetra.wmc.location;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlacesCallback;
import unnamed.UiLog;

class PlaceFetchListener implements OnCompleteListener<PlaceBufferResponse> {

    final LocationManagerImpl manager;
    final PlacesCallback callback;

    PlaceFetchListener(LocationManagerImpl manager, PlacesCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete(@NonNull Task<PlaceBufferResponse> task) {
        // A successful task can still return an empty buffer, and that case is treated as not
        // found.
        if (task.isSuccessful() && task.getResult().getCount() > 0) {
            PlaceBufferResponse places = task.getResult();
            UiLog.debug("LocationManagerImpl", "fetchPlaceById | onComplete | task=" + places.toString());
            List<Place> result = new ArrayList<>();
            for (Place place : places) {
                // freeze copies each place out of the buffer, so the list stays usable after
                // places.release().
                result.add(place.freeze());
            }
            // The callback runs before the buffer is released, but it only receives the frozen
            // copies.
            callback.onPlacesFound(result);
            places.release();
        } else {
            if (task.isSuccessful()) {
                task.getResult().release();
            }
            UiLog.warnMessage("LocationManagerImpl", "fetchPlaceById | Place/s not found. | exception=" + task.getException());
            // Failure and no results both give null here, not an empty list.
            callback.onPlacesFound(null);
        }
    }
}
