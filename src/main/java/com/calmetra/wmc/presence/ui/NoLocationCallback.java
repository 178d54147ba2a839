/*
 * Handles the "none" entry of the location dialog by clearing the location through the fragment's
 * updateLocation, with no lookup and no permission check.
 */
package com.calmetra.wmc.presence.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class NoLocationCallback implements UiCallback {
    final LocationClickListener host;

    NoLocationCallback(LocationClickListener locationClickListener) {
        host = locationClickListener;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // Integer.MAX_VALUE in every coordinate marks "no location"
        host.fragment.updateLocation(2.147483647E9, 2.147483647E9, 2.147483647E9);
    }
}
