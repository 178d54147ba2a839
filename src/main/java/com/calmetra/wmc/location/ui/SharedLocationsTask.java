/*
 * Runs on the fragment with the list of shared locations. It warns with a short snackbar when the
 * list is null or empty, then adds the locations to the slider, places markers for every type-4
 * entry and refreshes the adapter.
 */
package com.calmetra.wmc.location.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.SnackbarUtils;

import java.util.List;

class SharedLocationsTask extends FragmentSafeRunnable {
    final LocationListCallback callback;
    final List locations;

    SharedLocationsTask(LocationListCallback locationListCallback, BaseFragment fragment, List list) {
        super(fragment);
        this.callback = locationListCallback;
        this.locations = list;
    }

    @Override
    public void runOnFragment() {
        boolean isEmpty;
        // Null counts as empty for the warning, but the list is still handed to addLocationEntries
        // unchanged.
        if (this.locations != null) {
            isEmpty = this.locations.isEmpty();
        } else {
            isEmpty = true;
        }
        if (isEmpty) {
            SnackbarUtils.showShortRes(this.callback.fragment.getView(), R.string.no_shared_locations_found);
        }
        LocationSliderFragment model = this.callback.fragment.getLocationFragment();
        if (model != null) {
            model.addLocationEntries(this.locations);
            this.callback.fragment.addParticipantsMarkers(model.getEntriesOfType(4));
            model.refreshAdapter();
        }
    }
}
