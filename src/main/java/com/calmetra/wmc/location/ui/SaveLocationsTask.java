/*
 * Replaces the slider's nearby-place entries with the given list, then refreshes the adapter so it
 * draws them. Without a slider, the list is dropped.
 */
package com.calmetra.wmc.location.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

class SaveLocationsTask extends FragmentSafeRunnable {
    final LocationFragment fragment;
    final List locations;

    SaveLocationsTask(LocationFragment fragment, BaseFragment baseFragment, List list) {
        super(baseFragment);
        this.fragment = fragment;
        this.locations = list;
    }

    @Override
    public void runOnFragment() {
        LocationSliderFragment model = this.fragment.getLocationFragment();
        if (model == null) {
            return;
        }
        model.setNearbyPlaceEntries(this.locations);
        model.refreshAdapter();
    }
}
