/*
 * Starts the location picker for a result with request code 14 from the profile fragment, so the
 * picked place comes back to that fragment under that code.
 */
package com.calmetra.wmc.presence.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiCallback;

class MapLocationCallback implements UiCallback {
    final LocationClickListener host;

    MapLocationCallback(LocationClickListener locationClickListener) {
        host = locationClickListener;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        ActivityLauncher.startIntentForResult(host.fragment, IntentCreator.LocationIntents.locationPicker(host.fragment.getActivity(), 0, 0), 14);
    }
}
