/*
 * Runs when the current-city entry is picked and looks up the position only after fine location
 * permission is granted.
 */
package com.calmetra.wmc.presence.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.location.CurrentLocationFinder;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.UiCallback;

class LocationPermissionCallback implements UiCallback {
    final LocationClickListener host;

    LocationPermissionCallback(LocationClickListener locationClickListener) {
        host = locationClickListener;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // Without the permission, it asks for it under request code 56, the same code the photo
        // permission requests use, and returns without a lookup.
        if (!PermissionUtils.arePermissionsGranted(host.fragment.getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
            PermissionUtils.requestPermissions(56, host.fragment.getActivity(), "android.permission.ACCESS_FINE_LOCATION");
            return;
        }
        // Each pick creates a new finder, which replaces any earlier one on the fragment, and
        // connects it with the fragment.
        host.fragment.locationHelper = new CurrentLocationFinder();
        host.fragment.locationHelper.connect(host.fragment);
    }
}
