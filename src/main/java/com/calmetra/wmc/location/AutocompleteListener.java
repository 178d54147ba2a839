/*
 * Turns a finished Places autocomplete request into a list of place-id and full-text pairs and
 * always passes that list to the callback. Success with results, an empty success and a failure
 * each end in one onItemsLoaded call.
 */
package com.calmetra.wmc.location;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.AutocompleteResultCallback;
import unnamed.StringPair2;
import unnamed.UiLog;

class AutocompleteListener implements OnCompleteListener<AutocompletePredictionBufferResponse> {

    final LocationManagerImpl manager;
    final String constraint;
    final AutocompleteResultCallback callback;

    AutocompleteListener(LocationManagerImpl manager, String constraint, AutocompleteResultCallback callback) {
        this.manager = manager;
        this.constraint = constraint;
        this.callback = callback;
    }

    @Override
    public void onComplete(@NonNull Task<AutocompletePredictionBufferResponse> task) {
        List<StringPair2> result = new ArrayList<>();

        // The prediction buffer has to be released after the entries are copied out of it, whether
        // or not it held any predictions.
        if (task.isSuccessful() && task.getResult().getCount() > 0) {
            AutocompletePredictionBufferResponse predictions = task.getResult();
            UiLog.debug("LocationManagerImpl", "searchPlaces | onComplete | constraint="
                    + constraint + " | prediction= " + predictions.toString());
            for (AutocompletePrediction place : predictions) {
                // Passing null to getFullText requests the text without highlight styling; each
                // pair holds the place id first and the display text second.
                result.add(new StringPair2(place.getPlaceId(), place.getFullText(null).toString()));
            }
            predictions.release();
        } else {
            // An empty but successful result still holds a buffer to release; a failed task has no
            // result to release.
            if (task.isSuccessful()) {
                task.getResult().release();
            }
            UiLog.warnMessage("LocationManagerImpl", "searchPlaces | onComplete | exception=" + task.getException());
        }

        // On failure the callback gets an empty list, the same as for no matches, so callers
        // cannot tell the two cases apart.
        callback.onItemsLoaded(result);
    }

}
