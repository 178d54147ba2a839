/*
 * Turns the result of a current-place likelihood query into a plain list for a PlacesCallback. A
 * successful, non-empty result is copied place by place with freeze(), so the list stays usable
 * after the buffer is released. A failure or an empty result reports null instead. The callback
 * runs exactly once per completion, and any successful result buffer is released on both paths.
 */
package com.calmetra.wmc.location;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceLikelihood;
import com.google.android.libraries.places.compat.PlaceLikelihoodBufferResponse;
import com.google.android.libraries.places.compat.internal.zzil;

import java.util.ArrayList;
import java.util.List;

import unnamed.PlacesCallback;
import unnamed.UiLog;

class PlacesCompleteListener implements OnCompleteListener<PlaceLikelihoodBufferResponse>
{

    final LocationManagerImpl manager;
    final PlacesCallback callback;

    PlacesCompleteListener(LocationManagerImpl manager, PlacesCallback callback)
    {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onComplete(@NonNull Task<PlaceLikelihoodBufferResponse> task)
    {
        if (task.isSuccessful() && task.getResult().getCount() > 0)
        {
            UiLog.debug("LocationManagerImpl", "fetchCurrentPlaces | onComplete | task=" + task.getResult());
            final zzil<PlaceLikelihood, ?> likelyPlaces = task.getResult();
            final List<Place> placeList = new ArrayList<>();
            for (PlaceLikelihood placeLikelihood : likelyPlaces)
            {
                placeList.add(placeLikelihood.getPlace().freeze());
            }

            callback.onPlacesFound(placeList);
            likelyPlaces.release();
        }
        else
        {
            UiLog.warn("LocationManagerImpl", "fetchCurrentPlaces | onComplete | exception=", task.getException());
            callback.onPlacesFound(null);
            // An empty but successful result still holds a buffer that needs releasing; a failed
            // task has no result, and calling getResult() on it would throw.
            if (task.isSuccessful())
            {
                task.getResult().release();
            }
        }
    }

}
