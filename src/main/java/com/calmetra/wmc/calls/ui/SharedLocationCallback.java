/*
 * Turns location-sharing failures during a call into feedback on the call actions fragment: a
 * short snackbar when no address could be acquired, and a dialog when no provider is available or
 * accuracy should be improved. A successful acquisition needs no action here.
 */
package com.calmetra.wmc.calls.ui;

import com.galsavik.join.R;
import com.calmetra.wmc.calls.sharedsketchandmap.SessionLocationCallback;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.location.LocationUtils;

/**
 * Implementation of {@link SessionLocationCallback} that reacts to the location shared session
 * results.
 *
 */

class SharedLocationCallback implements SessionLocationCallback {
    final CallActionsFragment fragment;

    SharedLocationCallback(CallActionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAcquireLocationFailed() {
        // Each callback first checks isFragmentUsable, so a result that arrives after the fragment
        // is gone shows nothing.
        if (fragment.isFragmentUsable()) {
            SnackbarUtils.showShortRes(fragment.getView(), R.string.location_unable_acquire_address);
        }
    }

    @Override
    public void onNoLocationProvider() {
        if (fragment.isFragmentUsable()) {
            LocationUtils.showNoLocationsFoundDialog(fragment, true, false, 5);
        }
    }

    @Override
    public void onImproveLocationAccuracy() {
        if (fragment.isFragmentUsable()) {
            LocationUtils.showImproveAccuracyDialog(fragment, false, 5);
        }
    }

    @Override
    public void onLocationAcquired() {}
}
