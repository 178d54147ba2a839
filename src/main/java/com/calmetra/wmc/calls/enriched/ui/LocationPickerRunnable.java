/*
 * Opens location selection for the fragment. When a location is already set and no pick is
 * pending, it shows the fragment's location dialog. Otherwise it starts the location picker
 * activity, whose result is delivered back to the fragment.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.content.Intent;

import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.IntentCreator;

class LocationPickerRunnable implements Runnable {

    final PhotoLocationClickListener listener;

    LocationPickerRunnable(PhotoLocationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!listener.fragment.locationPending && listener.fragment.hasLocation) {
            listener.fragment.showLocationPickerDialog();
        } else {
            Intent locationPicker = IntentCreator.LocationIntents.locationPicker(listener.fragment.getActivity(), 2);
            ActivityLauncher.startIntentForResult(listener.fragment, locationPicker, 14);
        }
    }
}
